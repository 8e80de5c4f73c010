/*
 * Renders a particle as a textured 3D model read from a JSON resource that lists box elements,
 * each with from/to corners, an optional rotation and per-face UVs. Reading runs load → parse →
 * parseElement into a Model. bake then turns each element into six BakedQuads with UVs scaled to
 * 0..1, rotated about the element origin when an axis is given. The baked quads are cached in a
 * field. Each handle call translates to the particle position relative to the camera, lets render
 * adjust the pose, and draws all quads in one QUADS batch.
 */
package net.ap.lotm.particle.custom;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ModelParticle extends LotmParticle {
    /**
     * Field initializers run in textual order after the superclass constructor returns, so this id
     * is set before model below is loaded from it.
     */
    protected ResourceLocation modelId = LotmHelper.id("models/model.json");
    /**
     * Every instance reads and parses the resource again at construction; a missing resource makes
     * load throw and construction fail.
     */
    protected Model model = load(modelId);

    public ModelParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
    }

    /**
     * Although declared after the constructor, this still initializes with the other fields and
     * after model, so bake always receives the already loaded default model.
     */
    private List<BakedQuad> quads = bake(model);

    /**
     * Subclasses switch models through this method, which reloads and rebakes in one step so quads
     * always matches model; the default model has already been loaded and baked by this point.
     */
    protected void loadModel(ResourceLocation id) {
        modelId = id;
        model = load(modelId);
        quads = bake(model);
    }


    @Override
    public void handle(Tesselator tesselator, PoseStack poseStack, DeltaTracker deltaTracker, Camera camera) {
        // The superclass handler runs even when the particle belongs to another dimension, because
        // the dimension check comes after it.
        super.handle(tesselator, poseStack, deltaTracker, camera);
        // Returning before pushPose keeps the pose stack balanced when nothing is drawn.
        if(!inClientDimension()) return;
        Vec3 cameraPos = camera.getPosition();
        poseStack.pushPose();
        // Vertices are expressed relative to the camera; for example a particle at x = 10 seen
        // from a camera at x = 8 is drawn at local x = 2.
        poseStack.translate(
                (pos.x - cameraPos.x),
                (pos.y - cameraPos.y),
                (pos.z - cameraPos.z)
        );

        // render runs after the translation, so any transforms it pushes act about the particle
        // position, and the matrix read next includes them.
        render(poseStack, camera);

        Matrix4f position = poseStack.last().pose();
        BufferBuilder buffer = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        RenderSystem.setShaderTexture(0, getTexture());
        RenderSystem.enableBlend();

        // Each quad contributes its four vertices in stored order; color -1 sets every ARGB bit,
        // giving opaque white so the texture shows unchanged.
        for (BakedQuad quad : quads) {
            buffer.addVertex(position, (float) quad.pos[0].x, (float) quad.pos[0].y, (float) quad.pos[0].z).setUv(quad.uv[0].x, quad.uv[0].y).setColor(-1);
            buffer.addVertex(position, (float) quad.pos[1].x, (float) quad.pos[1].y, (float) quad.pos[1].z).setUv(quad.uv[1].x, quad.uv[1].y).setColor(-1);
            buffer.addVertex(position, (float) quad.pos[2].x, (float) quad.pos[2].y, (float) quad.pos[2].z).setUv(quad.uv[2].x, quad.uv[2].y).setColor(-1);
            buffer.addVertex(position, (float) quad.pos[3].x, (float) quad.pos[3].y, (float) quad.pos[3].z).setUv(quad.uv[3].x, quad.uv[3].y).setColor(-1);
        }

        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        BufferUploader.drawWithShader(buffer.build());
        RenderSystem.disableBlend();
        // Matches the pushPose above so later particles start from the caller's pose.
        poseStack.popPose();
    }

    /**
     * The IOException is wrapped in an unchecked exception so field initializers can call this
     * method directly.
     */
    public static Model load(ResourceLocation model) {
        try (BufferedReader reader = Minecraft.getInstance().getResourceManager().getResourceOrThrow(model).openAsReader()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            return parse(json);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * "elements" is required; "texture_size" is optional and otherwise the Model default of 16 by
     * 16 pixels stays, so [64, 32] would set width 64 and height 32.
     */
    public static Model parse(JsonObject json) {
        Model model = new Model();
        JsonArray elements = json.getAsJsonArray("elements");
        if (json.has("texture_size")) {
            JsonArray textureSize = json.getAsJsonArray("texture_size");
            model.textureWidth = textureSize.get(0).getAsInt();
            model.textureHeight = textureSize.get(1).getAsInt();
        }

        for(JsonElement element : elements) {
            model.elements.add(parseElement(element.getAsJsonObject()));
        }



        return model;
    }

    /**
     * A rotation block must carry an origin. Angle defaults to 0 and axis stays null unless given,
     * and a null axis makes baking skip rotation.
     */
    public static Element parseElement(JsonObject json) {
        Element element = new Element();
        element.from = getVec3(json.getAsJsonArray("from"));
        element.to = getVec3(json.getAsJsonArray("to"));

        if(json.has("rotation")) {
            JsonObject rotation = json.getAsJsonObject("rotation");
            element.rotationOrigin = getVec3(rotation.getAsJsonArray("origin"));

            if(rotation.has("angle"))
                element.rotationAngle = rotation.get("angle").getAsFloat();
            if(rotation.has("axis")) {
                String axis = rotation.get("axis").getAsString();
                // Any axis string other than "x" or "y" is treated as Z.
                element.rotationAxis = switch (axis) {
                    case "x" -> Direction.Axis.X;
                    case "y" -> Direction.Axis.Y;
                    default -> Direction.Axis.Z;
                };
            }
        }

        JsonObject faces = json.getAsJsonObject("faces");
        // Face keys are uppercased to match Direction constants ("north" becomes NORTH), and an
        // unknown name makes valueOf throw. All six faces must be present, because bakeElement
        // reads every direction and makeQuad dereferences the face.
        for (Map.Entry<String, JsonElement> entry : faces.entrySet()) {
            Direction direction = Direction.valueOf(entry.getKey().toUpperCase());
            Face face = new Face();
            // The uv array holds u1, v1, u2, v2 in texture pixels; makeQuad scales them later.
            JsonArray uv = entry.getValue().getAsJsonObject().getAsJsonArray("uv");
            face.u1 = uv.get(0).getAsFloat();
            face.v1 = uv.get(1).getAsFloat();
            face.u2 = uv.get(2).getAsFloat();
            face.v2 = uv.get(3).getAsFloat();
            face.direction = direction;
            element.faces.put(direction, face);
        }
        return element;
    }
    /**
     * Dividing by 16 maps model units to blocks, so [8, 0, 16] becomes (0.5, 0, 1.0).
     */
    public static Vec3 getVec3(JsonArray json) {
        return new Vec3(json.get(0).getAsDouble() / 16, json.get(1).getAsDouble() / 16, json.get(2).getAsDouble() / 16);
    }

    /**
     * Shifts the vertex so the origin is at zero, rotates it by angle degrees about the axis, then
     * shifts it back. For example vertex (1, 0, 0) about origin (0, 0, 0) on Y by 90 degrees comes
     * out at about (0, 0, -1).
     */
    public static Vec3 rotateVertex(Vec3 vertex, Vec3 origin, Direction.Axis axis, float angle) {
        if(axis == null) return vertex;
        Vector3f midVec = new Vector3f((float) (vertex.x - origin.x), (float) (vertex.y - origin.y), (float) (vertex.z - origin.z));
        Quaternionf rotator = switch (axis) {
            case X -> new Quaternionf().rotateX((float) Math.toRadians(angle));
            case Y -> new Quaternionf().rotateY((float) Math.toRadians(angle));
            case Z -> new Quaternionf().rotateZ((float) Math.toRadians(angle));
        };
        midVec.rotate(rotator);

        return new Vec3(midVec.x + origin.x, midVec.y + origin.y, midVec.z + origin.z);
    }

    /**
     * Overwrites the quad's positions in place; the UVs are not touched.
     */
    public static void rotateQuad(BakedQuad quad, Vec3 origin, Direction.Axis axis, float angle) {
        for(int i = 0; i < 4; i++) {
            quad.pos[i] = rotateVertex(quad.pos[i], origin, axis, angle);
        }
    }

    /**
     * Six quads per element, kept in element order; a model with no elements bakes to an empty
     * list and draws nothing.
     */
    public static List<BakedQuad> bake(Model model) {
        List<BakedQuad> bakedQuads = new ArrayList<>();

        for (Element element : model.elements) {
            bakedQuads.addAll(bakeElement(model, element));
        }

        return bakedQuads;
    }

    /**
     * Builds the faces in a fixed order (south, north, east, west, up, down) from the corners of
     * the box from..to. makeQuad pairs corner 0 with (u1, v1) and corner 2 with (u2, v2).
     */
    public static List<BakedQuad> bakeElement(Model model, Element element) {
        List<BakedQuad> bakedQuads = new ArrayList<>();
        Vec3 from = element.from;
        Vec3 to = element.to;

        bakedQuads.add(makeQuad(model,
                new Vec3(from.x, from.y, to.z),
                new Vec3(to.x, from.y, to.z),
                new Vec3(to.x, to.y, to.z),
                new Vec3(from.x, to.y, to.z),
                element.faces.get(Direction.SOUTH)));

        bakedQuads.add(makeQuad(model,
                new Vec3(to.x, from.y, from.z),
                new Vec3(from.x, from.y, from.z),
                new Vec3(from.x, to.y, from.z),
                new Vec3(to.x, to.y, from.z),
                element.faces.get(Direction.NORTH)));

        bakedQuads.add(makeQuad(model,
                new Vec3(to.x, from.y, to.z),
                new Vec3(to.x, from.y, from.z),
                new Vec3(to.x, to.y, from.z),
                new Vec3(to.x, to.y, to.z),
                element.faces.get(Direction.EAST)));

        bakedQuads.add(makeQuad(model,
                new Vec3(from.x, from.y, from.z),
                new Vec3(from.x, from.y, to.z),
                new Vec3(from.x, to.y, to.z),
                new Vec3(from.x, to.y, from.z),
                element.faces.get(Direction.WEST)));

        bakedQuads.add(makeQuad(model,
                new Vec3(from.x, to.y, from.z),
                new Vec3(from.x, to.y, to.z),
                new Vec3(to.x, to.y, to.z),
                new Vec3(to.x, to.y, from.z),
                element.faces.get(Direction.UP)));

        bakedQuads.add(makeQuad(model,
                new Vec3(from.x, from.y, to.z),
                new Vec3(from.x, from.y, from.z),
                new Vec3(to.x, from.y, from.z),
                new Vec3(to.x, from.y, to.z),
                element.faces.get(Direction.DOWN)));

        // Rotation is applied only after all six faces exist; rotationOrigin is always set when
        // rotationAxis is, since both are parsed inside the same rotation block.
        if(element.rotationAxis != null) {
            for (BakedQuad quad : bakedQuads) {
                rotateQuad(quad, element.rotationOrigin, element.rotationAxis, element.rotationAngle);
            }
        }

        return bakedQuads;
    }

    /**
     * Pixel UVs are divided by the texture size; for example u1 = 4 on a 16-pixel-wide texture
     * gives 0.25.
     */
    private static BakedQuad makeQuad(Model model, Vec3 a, Vec3 b, Vec3 c, Vec3 d, Face face) {
        BakedQuad quad = new BakedQuad();
        quad.pos[0] = a;
        quad.pos[1] = b;
        quad.pos[2] = c;
        quad.pos[3] = d;

        float u1 = face.u1 / (float) model.textureWidth;
        float v1 = face.v1 / (float) model.textureHeight;
        float u2 = face.u2 / (float) model.textureWidth;
        float v2 = face.v2 / (float) model.textureHeight;

        quad.uv[0] = new Vec2(u1, v1);
        quad.uv[1] = new Vec2(u2, v1);
        quad.uv[2] = new Vec2(u2, v2);
        quad.uv[3] = new Vec2(u1, v2);

        quad.face = face;
        return quad;
    }

    /**
     * The texture sizes are package-private and default to 16 when the JSON omits texture_size.
     */
    public static class Model {
        public List<Element> elements = new ArrayList<>();
        int textureWidth = 16;
        int textureHeight = 16;
    }

    /**
     * from and to are already in blocks; a null rotationAxis means the element is not rotated.
     */
    public static class Element {
        public Vec3 from, to;
        public Vec3 rotationOrigin;
        public float rotationAngle;
        public Direction.Axis rotationAxis;
        public Map<Direction, Face> faces = new EnumMap<>(Direction.class);
    }

    public static class Face {
        public float u1, v1, u2, v2;
        public Direction direction;
    }

    /**
     * pos and uv are parallel four-entry arrays, so index i of each describes the same vertex.
     */
    public static class BakedQuad {
        public Vec3[] pos = new Vec3[4];
        public Vec2[] uv = new Vec2[4];
        public Face face;
    }

}

/*
 * Draws a skill tree the user can pan and zoom: square nodes tinted by type, L-shaped connectors
 * to each node's parent, a dark overlay on locked nodes and a hover highlight. Tree coordinates
 * map to the screen as center + coordinate * zoom + pan. A left-button drag changes the pan within
 * fixed limits, and the wheel changes the zoom while keeping the point under the cursor in place.
 * The nested SkillTree holds nodes by id and turns their unlocked flags into a CompoundTag of
 * booleans and back, leaving out the root node, which each Node unlocks itself.
 */
package net.ap.lotm.screen.pathway;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collection;
import java.util.HashMap;

import net.ap.lotm.pathway.hermit.HermitSkillTree;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class HermitSkilltreeScreen extends Screen {

    // skill tree nodes
    private SkillTree skillTree;

    /**
     * Pan is in screen pixels; zoom is kept between 0.5 and 3.
     */
    private double panX, panY, zoom = 1;
    private boolean dragging = false;
    /**
     * Last cursor position while dragging; each drag step adds the change since then to the pan.
     */
    private double lastMouseX, lastMouseY;

    public HermitSkilltreeScreen() {
        super(Component.literal("Skill Tree"));
        skillTree = HermitSkillTree.INSTANCE.get();

    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Called first, so the full-screen fill below covers anything it draws.
        super.render(graphics, mouseX, mouseY, partialTick);

        PoseStack stack = graphics.pose();

        final int width = graphics.guiWidth();
        final int height = graphics.guiHeight();

        graphics.fill(0, 0, width, height, 0xFF202020);

        // Connectors are drawn in a first pass so the node boxes cover the line ends.
        for(Node node : skillTree.getNodes()) {
            // E.g. width 400, x 50, zoom 2 and panX 10 give 200 + 100 + 10 = 310.
            int nodeX = (int) (width / 2. + (node.x * zoom + panX));
            int nodeY = (int) (height / 2. + (node.y * zoom + panY));

            if(node.parentNode != null) {
                int parentX = (int) (width / 2. + (skillTree.getNode(node.parentNode).x * zoom + panX));
                int parentY = (int) (height / 2. + (skillTree.getNode(node.parentNode).y * zoom + panY));

                // A 2 px horizontal bar at the node's height runs to the parent's x, then a
                // vertical bar at the parent's x closes the elbow.
                graphics.fill(Math.min(nodeX, parentX), nodeY - 1, Math.max(nodeX, parentX), nodeY + 1, 0xFFCCCCCC);
                graphics.fill(parentX - 1, Math.min(nodeY - 1, parentY - 1), parentX + 1, Math.max(nodeY + 1, parentY + 1), 0xFFCCCCCC);
            }
        }

        for(Node node : skillTree.getNodes()) {
            // draw node

            int nodeX = (int) (width / 2. + (node.x * zoom + panX));
            int nodeY = (int) (height / 2. + (node.y * zoom + panY));

            // Half-sizes: at zoom 1 the 36 px frame around the 32 px inner square leaves a 2 px
            // colored border.
            int size = (int) (36 * zoom / 2);
            int iconSize = (int) (32 * zoom / 2);

            int borderColor = switch (node.type) {
                case "fire" -> 0xFFFF6000; // fire color
                case "water" -> 0xFF0020FF; // water color
                case "nature" -> 0xFF00FF80; // nature color
                default -> 0xFF808080; // default color
            };

            graphics.fill(nodeX - size, nodeY - size, nodeX + size, nodeY + size, borderColor);
            graphics.fill(nodeX - iconSize, nodeY - iconSize, nodeX + iconSize, nodeY + iconSize, 0xFF1B1B1B);

            stack.pushPose();
            // nodeX - size + 2*zoom equals nodeX - iconSize, the inner square's corner, and
            // scaling by zoom makes the 32 px texture fill the 32*zoom inner square.
            stack.translate(nodeX - size + 2*zoom, nodeY - size + 2*zoom, 0);
            stack.scale(iconSize / 16f, iconSize / 16f, 1);
            if(node.icon != null) graphics.blit(node.icon,
                    0, 0, 0, 0, 32, 32, 32, 32);
            stack.popPose();
            // Drawn over the icon, so a locked node shows dimmed.
            if(!node.unlocked) graphics.fill(nodeX - iconSize, nodeY - iconSize, nodeX + iconSize, nodeY + iconSize, 0xAA000000);

            // The highlight covers the whole frame, edges included.
            if(mouseX >= nodeX - size && mouseX <= nodeX + size &&
                mouseY >= nodeY - size && mouseY <= nodeY + size) {
                graphics.fill(nodeX - size, nodeY - size, nodeX + size, nodeY + size, 0x40AA00FF);
            }
        }


    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {

        // Only the left button starts a drag.
        if(button == 0) {
            dragging = true;

            lastMouseX = mouseX;
            lastMouseY = mouseY;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if(dragging) {
            panX += mouseX - lastMouseX;
            panY += mouseY - lastMouseY;

            // Clamped after every step, so dragging past a limit holds the pan at that limit.
            panX = Math.clamp(panX, -300, 300);
            panY = Math.clamp(panY, -100, 100);

            lastMouseX = mouseX;
            lastMouseY = mouseY;
        }

        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {

        // Releasing any button ends the drag.
        dragging = false;

        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // change zoom to mouse position
        double worldX = (mouseX - (width / 2.) - panX) / zoom;
        double worldY = (mouseY - (height / 2.) - panY) / zoom;

        // Any vertical scroll that is not positive, zero included, zooms out.
        double zoomAmount = scrollY > 0 ? 1.1 : 0.9;
        zoom *= zoomAmount;

        zoom = Math.clamp(zoom, 0.5, 3);

        // Solves the pan again so the same tree point stays under the cursor; e.g. a cursor 100 px
        // right of center with pan 0 and zoom 1 gives worldX 100, and after zoom 1.1 panX becomes
        // 100 - 110 = -10.
        panX = mouseX - (width / 2.) - worldX * zoom;
        panY = mouseY - (height / 2.) - worldY * zoom;

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    public static class SkillTree {

        /**
         * Keyed by node id, so adding a second node with the same id replaces the first; HashMap
         * order also sets the draw order.
         */
        private final HashMap<String, Node> nodes = new HashMap<>();

        public void addNode(Node node) {
            nodes.put(node.id, node);
        }

        public Node getNode(String id) {
            return nodes.get(id);
        }

        public Collection<Node> getNodes() {
            // Returns the map's live values view, not a copy.
            return nodes.values();
        }

        public CompoundTag serialize() {
            CompoundTag tag = new CompoundTag();
            for(Node node : nodes.values()) {
                // Root is skipped because the Node constructor always unlocks it.
                if(node.id.equals("root")) continue;

                tag.putBoolean(node.id, node.unlocked);
            }

            return tag;
        }

        public void deserialize(CompoundTag tag) {
            for(String node : tag.getAllKeys()) {
                // Keys that are not known nodes, or are not stored as the byte that putBoolean
                // writes, are ignored; nodes missing from the tag keep their current flag.
                if(nodes.containsKey(node) && tag.contains(node, Tag.TAG_BYTE))
                    nodes.computeIfPresent(node, (k, v) -> {
                        v.unlocked = tag.getBoolean(node);
                        return v;
                    });
            }
        }

    }

    /**
     * Plain data: x and y are tree coordinates before zoom and pan, and parentNode is another
     * node's id, or null for no connector.
     */
    public static class Node {

        public String id;
        public int x, y;

        public String parentNode;

        public String type;

        public boolean unlocked = false;

        public ResourceLocation icon;

        public Node(String id, int x, int y, String parentNode, String type, ResourceLocation icon) {
            this.id = id;
            if(id.equals("root")) this.unlocked = true;
            this.x = x;
            this.y = y;
            this.parentNode = parentNode;
            this.type = type;
            this.icon = icon;
        }
    }

}

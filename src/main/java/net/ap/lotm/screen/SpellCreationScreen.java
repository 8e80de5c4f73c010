/*
 * A client screen for building a custom spell. The player fills up to ten slots with actions
 * picked from the registry list and types a four-key combo, a name and a description. Load copies
 * an existing spell into the form, and create builds a new ability, adds it locally, sends the
 * same data to the server and closes the screen. render eases the list's scroll offset toward the
 * wheel target, places the widgets each frame and then draws the slots and the clipped action
 * list. mouseClicked uses the same geometry as render to work out which slot or list entry was
 * hit.
 */
package net.ap.lotm.screen;

import java.util.Arrays;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.C2S.CreateCustomSpellComboC2SPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.whitetower.MysticismMagister;
import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellActionRegistry;
import net.ap.lotm.pathway.whitetower.spell.SpellHandler;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public class SpellCreationScreen extends Screen {
    public static final ResourceLocation SPELL_CREATION_MENU = LotmHelper.id("textures/gui/pathway/white_tower/spell_creation_menu.png");
    float currentScrollOffset = 0;
    float updatedScrollOffset = 0;

    /**
     * This is a 1-based slot number. 0 means no slot is selected, and a list click then only moves
     * the selection to slot 1.
     */
    private int selectedSlot = 1;
    private String msg = "";
    /**
     * This is opaque red in ARGB, used when msg is drawn.
     */
    private int msgColor = 0xFFFF0000;
    /**
     * Total cooldown in seconds. render recomputes it every frame by summing each set action's
     * cooldownModifier.
     */
    private int cooldown = 0;

    /**
     * There are ten slots, indexed 0 to 9, and null marks an empty slot. render and mouseClicked
     * both loop over exactly ten indices.
     */
    private SpellAction[] spellActions = new SpellAction[10];

    /**
     * The widgets are built once when the screen is constructed, so their values survive when init
     * runs again. render, not init, sets their positions.
     */
    private EditBox comboField = new EditBox(Minecraft.getInstance().font, 100, 20, Component.literal("Combo"));
    private EditBox nameField = new EditBox(Minecraft.getInstance().font, 100, 20, Component.literal("Name"));
    private EditBox descriptionField = new EditBox(Minecraft.getInstance().font, 220, 20, Component.literal("Description"));
    private Button loadButton = Button.builder(Component.literal("Load Spell"), this::load).size(220, 20).build();
    private Button createButton = Button.builder(Component.literal("Create Spell"), this::create).size(220, 20).build();

    public SpellCreationScreen() {
        super(Component.literal("Spell Creation Menu"));
    }

    /**
     * Runs again when the screen is rebuilt on resize, so the same fields and buttons are added
     * back with their values.
     */
    @Override
    protected void init() {
        this.addRenderableWidget(comboField);
        // This four-character cap, together with the length-below-4 check in load and create,
        // allows only combos of exactly four keys.
        this.comboField.setMaxLength(4);
        this.addRenderableWidget(nameField);
        this.addRenderableWidget(descriptionField);
        this.descriptionField.setMaxLength(1000);
        this.addRenderableWidget(loadButton);
        this.addRenderableWidget(createButton);
    }

    /**
     * Fills the name, description and slots from the spell stored under the combo. Each failed
     * check sets msg and leaves the form unchanged.
     */
    private void load(Button button) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        if (this.comboField.getValue().length() < 4) {
            this.msg = "Combo must be 4 keys!";
            return;
        }
        // Only the first character is checked, after upper-casing. For example, "zabc" passes and
        // "qabc" fails.
        if (this.comboField.getValue().toUpperCase().charAt(0) != 'Z' && this.comboField.getValue().toUpperCase().charAt(0) != 'X') {
            this.msg = "The combo must start with z or x!";
            return;
        }
        // This confirms the combo holds some White Tower ability before asking for it as a spell.
        if (!data.hasAbility(PathwayRegistry.WHITE_TOWER.get(), this.comboField.getValue().toUpperCase())) {
            this.msg = "No ability found!";
            return;
        }


        if (AbilityHelper.hasAbility(MysticismMagister.SPELL_CREATION, player)) {
            Ability ability = data.getSpellAbility(PathwayRegistry.WHITE_TOWER.get(), this.comboField.getValue().toUpperCase());
            // The combo may hold an ability that is not a spell, which has nothing to load.
            if (ability == null) {
                this.msg = "No spell found!";
                return;
            }
            this.nameField.setValue(ability.getName().getString());
            this.descriptionField.setValue(ability.getDescriptionRaw());
            // If the parsed list has ten or fewer actions, they fill a fresh ten-element array and
            // the remaining slots stay null. A longer list comes back as a larger array, and only
            // its first ten entries are shown.
            this.spellActions = SpellHandler.parseSpell(ability.spell).toArray(new SpellAction[10]);
        } else {
            this.msg = "You can't make custom spells!";
        }
    }

    /**
     * Runs the same combo checks as load, then requires the spell creation ability before building
     * anything.
     */
    private void create(Button button) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        if (this.comboField.getValue().length() < 4) {
            this.msg = "Combo must be 4 keys!";
            return;
        }
        if (this.comboField.getValue().toUpperCase().charAt(0) != 'Z' && this.comboField.getValue().toUpperCase().charAt(0) != 'X') {
            this.msg = "The combo must start with z or x!";
            return;
        }

        if (AbilityHelper.hasAbility(MysticismMagister.SPELL_CREATION, player)) {
            // Each action's cooldownModifier is in seconds and is multiplied by 20 to get ticks.
            // For example, modifiers 2 and 3 give 100 ticks, while the screen shows 5s.
            int tickCooldown = 0;
            for (SpellAction action : this.spellActions)
                if (action != null) tickCooldown += action.cooldownModifier() * 20;
            // The list keeps all ten slots, empty ones included as nulls, in their positions.
            String spell = SpellHandler.serializeSpell(Arrays.stream(this.spellActions).toList());
            ActiveAbility ability = new ActiveAbility(
                    (a, e) -> {
                        // On a client-side level the action returns at once, so the spell only
                        // runs against a server-side level.
                        if (e.level().isClientSide) return;
                        SpellHandler.executeSpell(spell, e);
                    },
                    tickCooldown,
                    this.comboField.getValue().toUpperCase(),
                    LotmHelper.spellId(this.nameField.getValue()),
                    Component.literal(this.nameField.getValue()),
                    Component.literal(this.descriptionField.getValue()));
            ability.isSpell = true;
            ability.spellCooldown = tickCooldown;
            ability.spell = spell;
            // Adding the ability locally lets the client see it at once. The packet on the next
            // line carries the same name, description, upper-cased combo and serialized spell.
            data.addAdditionalAbility(PathwayRegistry.WHITE_TOWER.get(), this.comboField.getValue().toUpperCase(), ability);
            PacketDistributor.sendToServer(new CreateCustomSpellComboC2SPacket(this.nameField.getValue(), this.descriptionField.getValue(), this.comboField.getValue().toUpperCase(), spell));
            // The screen closes only on success. Every failed check leaves it open and shows msg.
            mc.setScreen(null);
        } else {
            this.msg = "You can't make custom spells!";
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Each frame closes 20% of the gap to the target. For example, with a target of 36 the
        // offset goes 0, 7.2, 12.96 and so on. Values under 0.5 snap to zero so the list settles
        // exactly at the top.
        this.currentScrollOffset += (this.updatedScrollOffset - this.currentScrollOffset) * 0.2f;
        if (this.currentScrollOffset < 0.5f) {
            this.currentScrollOffset = 0;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        this.cooldown = 0;
        for (SpellAction action : this.spellActions)
            if (action != null) this.cooldown += action.cooldownModifier();

        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        int backgroundWidth = 206;
        int backgroundHeight = 128;
        // The drawn panel is 412 wide, so subtracting 206 from the centre centres it horizontally.
        int backgroundX = this.width / 2 - backgroundWidth;
        int backgroundY = this.height / 2 - backgroundHeight;
        int listItemHeight = 10;
        // Each entry takes 20 pixels, with room for three extra entries. For example, 12 actions
        // give (12 + 3) * 20 = 300.
        int itemsHeight = (SpellActionRegistry.size() + 3) * listItemHeight * 2;

        // The visible list is 256 - 80 = 176 pixels tall, and 24 more is subtracted. With 12
        // actions the maximum is 300 - 176 - 24 = 100. With few actions the result is negative and
        // becomes 0, so no scrolling happens.
        float maxScrollOffset = Math.max(0, itemsHeight - (backgroundHeight * 2 - 80) - 24);

        graphics.drawString(Minecraft.getInstance().font, Component.literal("Combo: "), backgroundX + 140, backgroundY + 10, 0xFF999999);
        this.comboField.setPosition(backgroundX + 140, backgroundY + 18);
        graphics.drawString(Minecraft.getInstance().font, Component.literal("Name: "), backgroundX + 260, backgroundY + 10, 0xFF999999);
        this.nameField.setPosition(backgroundX + 260, backgroundY + 18);
        graphics.drawString(Minecraft.getInstance().font, Component.literal("Description: "), backgroundX + 140, backgroundY + 50, 0xFF999999);
        this.descriptionField.setPosition(backgroundX + 140, backgroundY + 58);
        graphics.drawString(mc.font, Component.literal("Cooldown: " + this.cooldown + "s"), backgroundX + 140, backgroundY + 140, 0xFF00AA80);
        graphics.drawString(mc.font, Component.literal(this.msg), backgroundX + 140, backgroundY + 150, this.msgColor);
        this.loadButton.setPosition(backgroundX + 140, backgroundY + 100);
        this.createButton.setPosition(backgroundX + 140, backgroundY + 160);

        // The target is clamped as well as the current offset, so extra wheel input cannot build
        // up beyond the end of the list.
        this.currentScrollOffset = Math.min(this.currentScrollOffset, maxScrollOffset);
        this.updatedScrollOffset = Math.min(this.updatedScrollOffset, maxScrollOffset);
        graphics.blit(SPELL_CREATION_MENU, backgroundX, backgroundY, 0, 0,
                backgroundWidth * 2, backgroundHeight * 2, 512, 512);

        for (int i = 0; i < 10; ++i) {
            // Slots are 32 pixels wide and placed every 38 pixels, in a row 50 pixels above the
            // bottom of the drawn panel.
            int slotX = backgroundX + 18 + i * 38;
            int slotY = backgroundY + backgroundHeight * 2 - 50;
            if (this.spellActions[i] != null)
                graphics.blit(this.spellActions[i].icon(), slotX, slotY, 0, 0, 32, 32, 32, 32);
            else
                graphics.blit(SPELL_CREATION_MENU, slotX, slotY, 0, backgroundHeight * 2, 32, 32, 512, 512);
            // selectedSlot is 1-based, so slot index i matches the value i + 1.
            if (this.selectedSlot == i + 1)
                graphics.fill(slotX, slotY, slotX + 32, slotY + 32, 0x6000FF00);
            if (mouseX >= slotX && mouseX <= slotX + 32 && mouseY >= slotY && mouseY <= slotY + 32) {
                if (this.spellActions[i] != null)
                    this.setTooltipForNextRenderPass(Component.literal(this.spellActions[i].name() + ":\n").withStyle(ChatFormatting.GOLD).append(Component.literal(this.spellActions[i].description()).withStyle(ChatFormatting.WHITE)));
                graphics.fill(slotX, slotY, slotX + 32, slotY + 32, 0x80202020);
            }
        }

        // The clip limits drawing to the 120-pixel left column, from 6 pixels below the top to 80
        // pixels above the bottom, so scrolled-out entries are hidden.
        graphics.enableScissor(backgroundX, backgroundY + 6, backgroundX + 120, backgroundY + backgroundHeight * 2 - 80);
        for (int i = 0; i < SpellActionRegistry.size(); ++i) {
            // An entry's y is its fixed position minus the eased offset, so it moves smoothly
            // while the wheel target jumps in steps of 18.
            int y = (int) (6 + backgroundY + i * listItemHeight * 2 - this.currentScrollOffset);
            SpellAction action = SpellActionRegistry.getActions().get(i);
            graphics.fill(backgroundX + 10, y + 4, backgroundX + 120, y + listItemHeight * 2 + 2, 0xFFAAAAAA);
            graphics.blit(action.icon(), backgroundX + 10, y + 5, 0, 0, 16, 16, 16, 16);
            graphics.drawString(Minecraft.getInstance().font, action.name(), backgroundX + 30, y + listItemHeight - 2, 0xFFCCCCCC);
            // Hit testing also requires the pointer to be above the clip's bottom edge, so entries
            // scrolled below the visible area do not highlight.
            if (mouseX >= backgroundX + 10 && mouseX < backgroundX + 120 && mouseY >= y + 4 && mouseY <= y + listItemHeight * 2 + 2 && mouseY <= backgroundY + backgroundHeight * 2 - 80) {
                graphics.fill(backgroundX + 10, y + 4, backgroundX + 120, y + listItemHeight * 2 + 2, 0x40000000);
                this.setTooltipForNextRenderPass(Component.literal(action.description()));
            }
        }

        graphics.disableScissor();
        // This is called last so the base screen draws the widgets over the panel texture.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        int backgroundWidth = 206;
        int backgroundHeight = 128;
        // These layout values must match render, or clicks will land on different rectangles from
        // the ones drawn.
        int backgroundX = this.width / 2 - backgroundWidth;
        int backgroundY = this.height / 2 - backgroundHeight;
        int listItemHeight = 10;

        for (int i = 0; i < 10; ++i) {
            int slotX = backgroundX + 18 + i * 38;
            int slotY = backgroundY + backgroundHeight * 2 - 50;
            if (mouseX >= slotX && mouseX <= slotX + 32 && mouseY >= slotY && mouseY <= slotY + 32) {
                if (player != null) player.playSound(SoundEvents.UI_BUTTON_CLICK.value());
                // Clicking the slot that is already selected clears it and leaves no slot
                // selected. Clicking any other slot selects it.
                if (this.selectedSlot == i + 1) {
                    this.selectedSlot = 0;
                    this.spellActions[i] = null;
                } else {
                    this.selectedSlot = i + 1;
                }
            }
        }
        // A list click writes the action into the selected slot and moves the selection forward.
        // For example, with selection 3, index 2 gets the action and the selection becomes 4. At
        // 10 the selection stays put, so repeated clicks overwrite the last slot. At 0 nothing is
        // written and the selection becomes 1.
        for (int i = 0; i < SpellActionRegistry.size(); ++i) {
            // This uses the same eased offset as render, so the hit area matches the drawn entry.
            int y = (int) (6 + backgroundY + i * listItemHeight * 2 - this.currentScrollOffset);
            SpellAction action = SpellActionRegistry.getActions().get(i);
            if (mouseX >= backgroundX + 10 && mouseX < backgroundX + 120 && mouseY >= y + 4 && mouseY <= y + listItemHeight * 2 + 2 && mouseY <= backgroundY + backgroundHeight * 2 - 80) {
                if (this.selectedSlot > 0) {
                    this.spellActions[this.selectedSlot - 1] = action;
                    if (player != null) player.playSound(SoundEvents.UI_BUTTON_CLICK.value());
                }
                if (this.selectedSlot <= 9)
                    this.selectedSlot = this.selectedSlot + 1;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // One wheel notch up lowers the target by 18 pixels, and the target is clamped at zero.
        // render applies the upper limit.
        this.updatedScrollOffset = this.updatedScrollOffset - (float) (scrollY * 18);
        this.updatedScrollOffset = Math.max(this.updatedScrollOffset, 0);
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // Draws no background behind the menu
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }
}

// Stand-in for NeoForge's ExtendedSlider: a slider between two values, moved by clicks and drags.
package net.neoforged.neoforge.client.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class ExtendedSlider extends AbstractWidget {
    protected final Component prefix;
    protected final Component suffix;
    protected final double minValue;
    protected final double maxValue;
    protected final double stepSize;
    protected final int precision;
    protected final boolean drawString;
    /** Position along the slider, 0..1. */
    protected double value;

    public ExtendedSlider(int x, int y, int width, int height, Component prefix, Component suffix, double minValue,
                          double maxValue, double currentValue, double stepSize, int precision, boolean drawString) {
        super(x, y, width, height, Component.empty());
        this.prefix = prefix;
        this.suffix = suffix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepSize = Math.abs(stepSize);
        this.precision = precision;
        this.drawString = drawString;
        setValue(currentValue);
    }

    public double getValue() {
        return value * (maxValue - minValue) + minValue;
    }

    public void setValue(double newValue) {
        value = snap((newValue - minValue) / (maxValue - minValue));
    }

    public String getValueString() {
        return String.format("%." + precision + "f", getValue());
    }

    /**
     * Only the mouse moves this slider. NeoForge's ExtendedSlider also steps its value with the
     * arrow keys when it has focus.
     */
    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        value = snap((mouseX - (getX() + 4)) / (width - 8));
    }

    /** Clamps to 0..1 and rounds the resulting value to the step size. */
    private double snap(double position) {
        position = Math.max(0, Math.min(1, position));
        if (stepSize <= 0) return position;
        double stepped = minValue + Math.round(position * (maxValue - minValue) / stepSize) * stepSize;
        return Math.max(0, Math.min(1, (stepped - minValue) / (maxValue - minValue)));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the centered label text is drawn, and nothing at all when drawString is false.
        // NeoForge's slider also draws its track and handle.
        if (!drawString) return;
        String text = prefix.getString() + getValueString() + suffix.getString();
        graphics.drawString(Minecraft.getInstance().font, text, getX() + (width - Minecraft.getInstance().font.width(text)) / 2, getY() + (height - 8) / 2, 0xFFFFFFFF);
    }
}

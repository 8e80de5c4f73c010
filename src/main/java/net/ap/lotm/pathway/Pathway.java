/*
 * Describes a pathway by id and display name, with up to ten sequence suppliers indexed by stage 0
 * to 9 and a nonStandard flag that starts false. setSequence and setNonStandard return this so
 * calls can be chained.
 */
package net.ap.lotm.pathway;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class Pathway {

    public ResourceLocation id;
    public String name;
    /**
     * Indexed by stage; stages never set stay null.
     */
    public Supplier<Sequence>[] sequences = new Supplier[10];
    private boolean nonStandard = false;

    public Pathway(String id, String name) {
        // Ids given as a bare path go into the "lotm" namespace.
        this.id = ResourceLocation.fromNamespaceAndPath("lotm", id);
        this.name = name;
    }

    public Pathway(ResourceLocation id, String name) {
        this.id = id;
        this.name = name;
    }

    public Pathway(String namespace, String path, String name) {
        this.id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        this.name = name;
    }


    public Pathway setSequence(int stage, Supplier<Sequence> sequence) {
        // The supplier is called here even for an out-of-range stage, and only the supplier is
        // stored, not the Sequence it returned here.
        Sequence newValue = sequence.get();
        newValue.setPathway(() -> this);
        // Stages outside 0 to 9 are ignored without an error.
        if (stage > 9 || stage < 0)
            return this;
        sequences[stage] = sequence;
        return this;
    }

    public Pathway setNonStandard() {
        nonStandard = true;
        return this;
    }

    public boolean isNonStandard() {
        return nonStandard;
    }


}

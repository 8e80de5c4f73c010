/*
 * Keeps the Hermit skill tree layout in one shared instance. register adds a root node and
 * children linked to their parents by id string, and get hands out a separate copy.
 */
package net.ap.lotm.pathway.hermit;

import net.ap.lotm.screen.pathway.HermitSkilltreeScreen.Node;
import net.ap.lotm.screen.pathway.HermitSkilltreeScreen.SkillTree;
import net.ap.lotm.util.LotmHelper;

public class HermitSkillTree extends SkillTree {
    public static final HermitSkillTree INSTANCE = new HermitSkillTree();

    public void register() {
        addNode(new Node("root", 0, 0, null, "normal", LotmHelper.id("textures/pathway/hermit/hermit_logo.png")));
        addNode(new Node("fire_explosion", 80, 0, "root", "fire", null));
        addNode(new Node("test2", 180, 100, "fire_explosion", "water", null));
        addNode(new Node("test3", 180, -100, "fire_explosion", "nature", null));
    }

    /**
     * Copies each node field by field into a new SkillTree, so edits to the returned nodes leave
     * this instance intact. It copies only nodes that register has already added.
     */
    public SkillTree get() {
        SkillTree skillTree = new SkillTree();
        for(Node node : getNodes()) {
            Node copyNode = new Node(node.id, node.x, node.y, node.parentNode, node.type, node.icon);
            skillTree.addNode(copyNode);
        }
        return skillTree;
    }
}

/*
 * Builds the Beauty Goddess sequence with builder argument 1, copying LifeGiver's sequence and
 * adding nothing else.
 */
package net.ap.lotm.pathway.moon;

import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;

public class BeautyGoddess {
	
	public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(1)
			.setId("beauty_goddess")
			.setName("Beauty Goddess")
			.setPotionColor(0xFF3C0100)
			.copySequence(LifeGiver.INSTANCE.get())
			.build();
}

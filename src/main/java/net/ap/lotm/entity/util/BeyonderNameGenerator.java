/*
 * Builds random display names by pairing one entry from a first-name list with one from a
 * last-name list. Both lists are static, shared across all callers, and filled once by the static
 * initializer. First and last names are picked independently, so registered pairs are not kept
 * together.
 */
package net.ap.lotm.entity.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.network.chat.Component;

public class BeyonderNameGenerator {
    /**
     * Entries are unique because every register method checks contains() before adding.
     */
    private static final List<String> FIRST_NAMES = new ArrayList<>();
    private static final List<String> LAST_NAMES = new ArrayList<>();
    private static final Random random = new Random();

    /**
     * Each index is drawn uniformly from [0, size). With 34 entries in each list, there are 34 ×
     * 34 = 1156 possible results. The lists must not be empty, because nextInt(0, 0) throws; the
     * static initializer fills both lists before this can run.
     */
    public static Component generateName() {
        int firstNameRandom = random.nextInt(0, FIRST_NAMES.size());
        int lastNameRandom = random.nextInt(0, LAST_NAMES.size());

        return Component.literal("%s %s".formatted(FIRST_NAMES.get(firstNameRandom), LAST_NAMES.get(lastNameRandom)));
    }

    public static void registerFirstName(String name) {
        if(!FIRST_NAMES.contains(name)) {
            FIRST_NAMES.add(name);
        }
    }

    public static void registerLastName(String name) {
        if(!LAST_NAMES.contains(name)) {
            LAST_NAMES.add(name);
        }
    }

    /**
     * Each name is deduplicated on its own, so a repeated first name still adds a new last name.
     */
    public static void registerNames(String firstName, String lastName) {
        if(!FIRST_NAMES.contains(firstName)) {
            FIRST_NAMES.add(firstName);
        }

        if(!LAST_NAMES.contains(lastName)) {
            LAST_NAMES.add(lastName);
        }
    }

    static {
        // Runs when the class initializes and seeds both lists with 34 distinct entries each.
        registerNames("Klein", "Moretti");
        registerNames("Oliver", "Aiku");
        registerNames("Toby", "Shaw");
        registerNames("Barret", "George");
        registerNames("Dylan", "Adams");
        registerNames("Arthur", "Acker");
        registerNames("Ezra", "Anderton");
        registerNames("Oscar", "Barney");
        registerNames("Clyde", "Beckwith");
        registerNames("Otto", "Churchill");
        registerNames("Homer", "Clayden");
        registerNames("Finley", "King");
        registerNames("Logan", "Walker");
        registerNames("George", "Pendelton");
        registerNames("Charles", "Windsor");
        registerNames("Edward", "Bennet");
        registerNames("Henry", "Darlington");
        registerNames("James", "Harrington");
        registerNames("William", "Stanford");
        registerNames("Thomas", "Elliot");
        registerNames("Philip", "Cavendish");
        registerNames("Simon", "Radcliffe");
        registerNames("Victor", "Langley");
        registerNames("Walter", "Fitzgerald");
        registerNames("Julian", "Ashcroft");
        registerNames("Dominic", "Huxley");
        registerNames("Sebastian", "Fairfax");
        registerNames("Nigel", "Pembroke");
        registerNames("Alfred", "Kingswell");
        registerNames("Frederick", "Hollingsworth");
        registerNames("Hugh", "Wainwright");
        registerNames("Leo", "Blackwood");
        registerNames("Rupert", "Hastings");

        registerNames("Joseph", "Joestar");
    }
}

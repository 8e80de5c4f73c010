/*
 * Drives the organization commands with two players: the base's player, named Dev, and a second
 * player, Alex, who joins before each test and leaves after it. Dev's commands go through the
 * console helper and Alex's through as(). Each assertion searches the output captured since the
 * last reset. Dev's organization and chat toggle are cleared both before and after each test,
 * because they live on the shared player and would otherwise carry into the next test. Alex is
 * created anew each time, so only Dev needs that clearing.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrganizationTest extends LotmTestBase {
    private ServerPlayer alex;
    private String name;

    @BeforeEach
    void joinSecondPlayer() {
        leaveOrganization();
        // An eight-character random suffix makes the name unique to each test, so a "name already
        // exists" refusal can only come from a create made within the same test.
        name = "Guild " + UUID.randomUUID().toString().substring(0, 8);
        alex = new ServerPlayer(game.server, level(), new GameProfile(UUID.randomUUID(), "Alex"));
        // Placing Alex prints join output, which the reset just below discards so each test sees
        // only its own commands.
        game.server.getPlayerList().placeNewPlayer(alex);
        OUTPUT.reset();
    }

    @AfterEach
    void leave() {
        game.server.getPlayerList().remove(alex);
        leaveOrganization();
    }

    private static void leaveOrganization() {
        // Nulling the organization leaves the chat flag as it was. That flag is a toggle, so it is
        // flipped only when set, which always leaves it off.
        data(player()).setOrganization(null);
        if (data(player()).isOrganizationChat()) data(player()).toggleOrganizationChat();
    }

    @Test
    void ownerInvitesAMemberWhoJoinsAndChatsInTheOrganization() {
        run("/organization create " + name);
        assertTrue(printed().contains("Organization %s successfully created".formatted(name)), printed());
        run("/organization invite Alex");
        assertTrue(printed().contains("Dev has invited you to join [%s]".formatted(name)), printed());
        as(alex, "/organization join " + name);
        assertTrue(printed().contains("Successfully joined " + name), printed());
        assertEquals(name, data(alex).getOrganization());

        run("/organization toggle_chat");
        assertTrue(printed().contains("You are now chatting in organization chat"), printed());
        OUTPUT.reset();
        run("hello");
        // Both members read it, under the owner's title, and it is not said in public.
        assertEquals(2, printed().split(name + " >> \\[Owner\\] <Dev> hello", -1).length - 1, printed());
        assertFalse(printed().contains("[Chat] <Dev> hello"), printed());
        // Only Dev turned on organization chat, so Alex's line goes out in public. Dev then
        // toggles it off, and both "hi" lines must appear in their public form.
        chat(alex, "hi"); // Alex still chats in public
        run("/organization toggle_chat");
        run("hi");
        assertTrue(printed().contains("[Chat] <Alex> hi") && printed().contains("[Chat] <Dev> hi"), printed());
    }

    @Test
    void ranksGrantPermissionsAndTitles() {
        run("/organization create " + name);
        run("/organization invite Alex");
        as(alex, "/organization join " + name);
        as(alex, "/organization invite Dev");
        assertTrue(printed().contains("You do not have permission to invite other players!"), printed());
        as(alex, "/organization add_rank Officer");
        assertTrue(printed().contains("You do not have the permission to modify this!"), printed());

        OUTPUT.reset();
        run("/organization add_rank Officer");
        // Creating the same rank a second time produces the duplicate refusal that is asserted
        // below.
        run("/organization add_rank Officer");
        run("/organization modify rank Officer permission INVITE");
        run("/organization modify rank Officer title Captain");
        // No rank called Nobody was ever created, so this line gives the "does not exist" message.
        // The next line targets Dev, the owner, and gets the owner refusal.
        run("/organization set_rank Alex Nobody");
        run("/organization set_rank Dev Officer");
        run("/organization set_rank Alex Officer");
        assertTrue(printed().contains("Created rank Officer") && printed().contains("This rank already exists!")
                && printed().contains("Changed Officer's INVITE permission to true")
                && printed().contains("This rank does not exist!") && printed().contains("You cannot change the owner's rank!")
                && printed().contains("Changed Alex's rank to Officer"), printed());

        OUTPUT.reset();
        // Once the Officer rank holds INVITE, the same invite that was refused earlier goes
        // through.
        as(alex, "/organization invite Dev");
        assertTrue(printed().contains("Alex has invited you to join [%s]".formatted(name)), printed());
        as(alex, "/organization toggle_chat");
        chat(alex, "hi");
        // The rank's title was set to Captain, so the chat prefix shows the title rather than the
        // rank name Officer.
        assertTrue(printed().contains(name + " >> [Captain] <Alex> hi"), printed());
    }

    @Test
    void refusals() {
        // Dev is in no organization yet, and Alex has no invite to a name that does not exist yet,
        // which gives the two refusals asserted below.
        run("/organization toggle_chat");
        as(alex, "/organization join " + name);
        assertTrue(printed().contains("You are not in an organization!")
                && printed().contains("You have not been invited to this organization"), printed());

        run("/organization create " + name);
        // Dev already owns an organization, so this create is refused for that reason. Alex's
        // create of the taken name on the next line is refused because the name exists.
        run("/organization create Other " + name);
        as(alex, "/organization create " + name);
        // A three-digit colour value is expected to be rejected.
        run("/organization modify color FFF");
        assertTrue(printed().contains("You are already in an organization!")
                && printed().contains("An organization with this name already exists!")
                && printed().contains("Color is not valid"), printed());

        // An invite is spent by joining, and one can't join while in another organization.
        as(alex, "/organization create Alex " + name);
        run("/organization invite Alex");
        OUTPUT.reset();
        // Alex now owns a separate organization, so the pending invite cannot be used yet.
        as(alex, "/organization join " + name);
        assertTrue(printed().contains("You are already in an organization!"), printed());
        // Clearing Alex's organization directly lets the next join use the invite.
        data(alex).setOrganization(null);
        as(alex, "/organization join " + name);
        // This reset drops the successful join's output, so only the repeat attempt below is
        // checked.
        OUTPUT.reset();
        data(alex).setOrganization(null);
        // The invite was spent by the join just before, so this attempt is expected to be refused.
        as(alex, "/organization join " + name);
        assertTrue(printed().contains("You have not been invited"), printed());
    }

    private static void as(ServerPlayer player, String command) {
        // The command runs under Alex's own command source, so permission and membership checks
        // see Alex rather than Dev. One tick then follows before the caller reads the output.
        game.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        game.tick(1);
    }

    /** Says a line in chat through the server's chat path. */
    private static void chat(ServerPlayer player, String text) {
        // Unlike as(), no tick follows, so the line is read straight from the output after this
        // call.
        game.server.getPlayerList().broadcastChatMessage(player, text);
    }
}

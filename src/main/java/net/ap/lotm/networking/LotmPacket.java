/*
 * Registers every payload the mod exchanges between client and server. The EventBusSubscriber
 * annotation has NeoForge call onRegister during RegisterPayloadHandlersEvent. Each registration
 * binds a packet's TYPE to its STREAM_CODEC and to a handler that forwards to the packet's own
 * handle method with the network context. playToClient entries are sent by the server and handled
 * on the client, and playToServer entries travel the other way. A new packet must be added here,
 * in the right direction, before it can be sent or received.
 */
package net.ap.lotm.networking;

import net.ap.lotm.networking.C2S.ActivateComboC2SPacket;
import net.ap.lotm.networking.C2S.ActivateDivinationC2SPacket;
import net.ap.lotm.networking.C2S.ActivateDoorRecordingC2SPacket;
import net.ap.lotm.networking.C2S.ActivateItemProjectionC2SPacket;
import net.ap.lotm.networking.C2S.ActivateProjectionC2SPacket;
import net.ap.lotm.networking.C2S.ActivateReplicationC2SPacket;
import net.ap.lotm.networking.C2S.ActivateTeleportationC2SPacket;
import net.ap.lotm.networking.C2S.ActivateWhiteTowerImitationC2SPacket;
import net.ap.lotm.networking.C2S.CreateArtifactC2SPacket;
import net.ap.lotm.networking.C2S.CreateCustomSpellComboC2SPacket;
import net.ap.lotm.networking.C2S.SwitchPathwayC2SPacket;
import net.ap.lotm.networking.S2C.CreateLotmParticleEmitterS2CPacket;
import net.ap.lotm.networking.S2C.CreateLotmParticleS2CPacket;
import net.ap.lotm.networking.S2C.OpenScreenS2CPacket;
import net.ap.lotm.networking.S2C.OpenTravelerScreenS2CPacket;
import net.ap.lotm.networking.S2C.SyncEntityLotmDataS2CPacket;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "lotm")
public class LotmPacket {

    @SubscribeEvent
    public static void onRegister(RegisterPayloadHandlersEvent event) {
        // Every payload sits under the lotm namespace and shares this version string. If client
        // and server carry different strings, NeoForge's payload negotiation fails on connect, so
        // raise the string whenever a codec's wire format changes.
        final PayloadRegistrar registrar = event.registrar("lotm").versioned("1.0.2");

        // Each handler lambda only forwards the packet, so decoding lives in STREAM_CODEC and
        // behaviour in the packet's handle method.
        registrar.playToClient(SyncLotmDataS2CPacket.TYPE, SyncLotmDataS2CPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToClient(CreateLotmParticleS2CPacket.TYPE, CreateLotmParticleS2CPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToClient(CreateLotmParticleEmitterS2CPacket.TYPE, CreateLotmParticleEmitterS2CPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToClient(OpenScreenS2CPacket.TYPE, OpenScreenS2CPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToClient(SyncEntityLotmDataS2CPacket.TYPE, SyncEntityLotmDataS2CPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToClient(OpenTravelerScreenS2CPacket.TYPE, OpenTravelerScreenS2CPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));


        // The direction flips here: these packets are built on the client and handled on the
        // server, where the context identifies the sending player.
        registrar.playToServer(ActivateComboC2SPacket.TYPE, ActivateComboC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToServer(SwitchPathwayC2SPacket.TYPE, SwitchPathwayC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToServer(CreateCustomSpellComboC2SPacket.TYPE, CreateCustomSpellComboC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToServer(CreateArtifactC2SPacket.TYPE, CreateArtifactC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        //PATHWAY
        registrar.playToServer(ActivateDivinationC2SPacket.TYPE, ActivateDivinationC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToServer(ActivateTeleportationC2SPacket.TYPE, ActivateTeleportationC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToServer(ActivateWhiteTowerImitationC2SPacket.TYPE, ActivateWhiteTowerImitationC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToServer(ActivateDoorRecordingC2SPacket.TYPE, ActivateDoorRecordingC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToServer(ActivateReplicationC2SPacket.TYPE, ActivateReplicationC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        registrar.playToServer(ActivateProjectionC2SPacket.TYPE, ActivateProjectionC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
        // Incoming packets are routed by their TYPE id, not by the order of these registrations.
        registrar.playToServer(ActivateItemProjectionC2SPacket.TYPE, ActivateItemProjectionC2SPacket.STREAM_CODEC, (packet, context) ->
                packet.handle(context));
    }
}

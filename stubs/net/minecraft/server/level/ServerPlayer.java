// Stand-in for Minecraft 1.20.1: ServerPlayer (the server's player: game mode, connection, advancements, menus, teleports, host actions)
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;                  // server
    public ServerGamePacketListenerImpl f_8906_;           // connection
    public final ServerPlayerGameMode f_8941_;             // gameMode
    /** Stand-in: the client end of the connection; server→client packets are handed to it (null until the host sets it). */
    public Consumer<Object> clientbound;
    /** Stand-in: the boss bars this player is shown, oldest first. */
    public final List<ServerBossEvent> bossBars = new ArrayList<>();
    private final PlayerAdvancements advancements;
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private float respawnAngle;
    private boolean respawnForced;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
        this.advancements = new PlayerAdvancements(server, this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) this.m_9236_(); }
    /** getAdvancements */
    public PlayerAdvancements m_8960_() { return advancements; }

    // ---- messages ----
    @Override public void m_213846_(Component message) { m_240418_(message, false); }
    /** sendSystemMessage(message, overlay) */
    public void m_240418_(Component message, boolean overlay) { receivedMessages.add(message); }
    @Override public void m_5661_(Component message, boolean actionBar) { m_240418_(message, actionBar); }

    // ---- game mode ----
    /** setGameMode */
    public boolean m_143403_(GameType type) {
        if (!f_8941_.m_143473_(type)) return false;
        if (type == GameType.SPECTATOR) this.m_8127_();
        this.m_6885_();
        return true;
    }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    /** onUpdateAbilities: tells the client */
    @Override public void m_6885_() { f_8906_.m_9829_(new ClientboundPlayerAbilitiesPacket(this.m_150110_())); }

    // ---- respawn point ----
    public BlockPos m_8961_() { return respawnPosition; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }
    public float m_8962_() { return respawnAngle; }
    public boolean m_8964_() { return respawnForced; }
    /** setRespawnPosition */
    public void m_9158_(ResourceKey<Level> dim, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) { respawnPosition = null; respawnDimension = Level.f_46428_; respawnAngle = 0; respawnForced = false; return; }
        respawnPosition = pos; respawnDimension = dim; respawnAngle = angle; respawnForced = forced;
    }

    // ---- teleports ----
    /** teleportTo(level, x, y, z, yRot, xRot): across dimensions the player leaves one level and joins the other */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        this.m_8127_();
        ServerLevel from = this.m_284548_();
        if (target == from) {
            this.m_7678_(x, y, z, yRot, xRot);
            return;
        }
        from.m_143261_(this, Entity.RemovalReason.CHANGED_DIMENSION);
        this.m_146912_();
        this.m_284535_(target);
        this.m_7678_(x, y, z, yRot, xRot);
        target.m_8622_(this);
    }

    // ---- menus ----
    /** nextContainerCounter */
    public int m_9217_() { containerCounter = containerCounter % 100 + 1; return containerCounter; }

    /** openMenu: creates the provider's menu, makes it the player's container menu, posts PlayerContainerEvent.Open */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (this.f_36096_ != this.f_36095_) this.m_6915_();
        int id = m_9217_();
        AbstractContainerMenu menu = provider.m_7208_(id, this.m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        this.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(id);
    }
    /** closeContainer: posts PlayerContainerEvent.Close, the menu is removed, back to the inventory menu */
    @Override
    public void m_6915_() {
        AbstractContainerMenu menu = this.f_36096_;
        if (menu != this.f_36095_) {
            MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
            menu.m_6877_(this);
        }
        this.f_36096_ = this.f_36095_;
    }

    // ---- ticks ----
    /** tick (from the level): the game mode's own timer; the player proper ticks in doTick */
    @Override public void m_8119_() { f_8941_.m_7712_(); }
    /** doTick: the server ticks each player once per tick (PlayerTickEvent START/END, living tick, food, cooldowns),
     *  then the open menu tells its listeners about changed slots and closes if no longer valid */
    public void m_9240_() {
        super.m_8119_();
        this.f_36096_.m_38946_();
        if (this.f_36096_ != this.f_36095_ && !this.f_36096_.m_6875_(this)) this.m_6915_();
    }

    // ---- host actions (stand-in; what the client's input would do) ----
    /** Stand-in: right-click with the item in hand. */
    public InteractionResult useItem(InteractionHand hand) {
        return f_8941_.m_6261_(this, this.m_9236_(), this.m_21120_(hand), hand);
    }
    /** Stand-in: right-click a block face with the item in hand. */
    public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
        Vec3 at = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5, pos.m_123342_() + 0.5 + face.m_122430_() * 0.5, pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        return f_8941_.m_7179_(this, this.m_9236_(), this.m_21120_(hand), hand, new BlockHitResult(at, face, pos, false));
    }
    /** Stand-in: break a block (posts BlockEvent.BreakEvent). */
    public boolean breakBlock(BlockPos pos) { return f_8941_.m_9280_(pos); }
    /** Stand-in: the drop key (Q; with Ctrl the whole stack): takes from the selected slot and tosses it (MC's drop(boolean)). */
    public boolean dropSelected(boolean all) {
        net.minecraft.world.item.ItemStack selected = this.m_150109_().m_36056_();
        if (selected.m_41619_()) return false;
        net.minecraft.world.item.ItemStack removed = this.m_150109_().m_7407_(this.m_150109_().f_35977_, all ? selected.m_41613_() : 1);
        return this.m_36176_(removed, true) != null;
    }
    /** Stand-in: left-click an entity; the server refuses an item entity or the player itself (the mod makes no orbs or arrows). */
    public void attack(Entity target) { if (!(target instanceof net.minecraft.world.entity.item.ItemEntity) && target != this) this.m_5706_(target); }
    /** Stand-in: right-click an entity. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) { return this.m_36157_(target, hand); }
}

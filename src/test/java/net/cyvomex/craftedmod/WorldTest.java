/*
 * Checks the mod's entities and world rules on one shared StandInHost: the mage, the stone golem,
 * technic projectiles and magic bodies, the arena level, hit messages, and the two weapons that
 * stay with the player. start boots the host, waits for the first-join screen and closes it
 * without a choice. Each test then calls prep, which resets the shared player p at a chosen x:
 * power, three cooldowns, game mode, inventory, position, floor and health. The helpers place and
 * test blocks, search entities in a box 16 blocks each way around a point, spawn at y 64, and tap
 * keys with a tick after both press and release. Anything prep does not reset, such as technic
 * levels, magic bodies or effects, is cleared by the tests themselves.
 */
package net.cyvomex.craftedmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.cyvomex.craftedmod.data.GolemInstructionData;
import net.cyvomex.craftedmod.entity.BreezeBallEntity;
import net.cyvomex.craftedmod.entity.IceFishingHook;
import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.cyvomex.craftedmod.entity.IceballEntity;
import net.cyvomex.craftedmod.entity.Mage;
import net.cyvomex.craftedmod.entity.MagicBody;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.cyvomex.craftedmod.entity.StoneGolem;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.world.dimension.ArenaDimension;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.StandInHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Entities E1–E3 and world jobs W1, W2, W4. */
class WorldTest {
    static StandInHost host;
    static ServerPlayer p;
    static ServerLevel lvl;

    @BeforeAll
    static void start() {
        host = StandInHost.start();
        host.tick(21); // the first-join screen opens a second after login
        host.client.m_91152_(null); // left without a choice (it pauses the integrated server)
        p = host.player;
        lvl = p.m_284548_();
    }

    /** The power, an empty inventory, standing at (x, 64, z) facing +z on a stone floor. */
    private static void prep(String power, int x, int z) {
        host.command("/power_attribute Dev set " + power);
        // Only the three technic cooldowns are cleared; the main cooldown and power time keep
        // whatever earlier commands set, so the teleport rounds set those explicitly.
        for (String slot : new String[]{"shortcooldown", "thirdcooldown", "ultimatecooldown"})
            host.command("/cooldowns Dev " + slot + " set 0");
        p.m_143403_(GameType.SURVIVAL);
        p.m_150109_().m_6211_();
        p.m_150109_().f_35977_ = 0;
        // The player stands at the block centre x+0.5, 64, z+0.5, on the floor laid next at y 63.
        p.m_6021_(x + 0.5, 64, z + 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        // A 7x7 stone floor spanning x-3..x+3 and z-3..z+3 at y 63.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) set(x + dx, 63, z + dz, Blocks.f_50069_);
        // Velocity is zeroed, f_19789_ and f_19802_ are reset and health set to its maximum, so
        // falls and hits in each test start from the same state.
        p.m_6853_(true);
        p.m_20256_(Vec3.f_82478_);
        p.f_19789_ = 0;
        p.f_19802_ = 0;
        p.m_21153_(p.m_21233_());
        // Leftover chat is dropped so each test reads only its own messages.
        host.drainMessages();
    }

    /**
     * Places the default state of b at (x, y, z); is reports whether the state there belongs to b.
     */
    private static void set(int x, int y, int z, Block b) { lvl.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3); }
    private static boolean is(int x, int y, int z, Block b) { return lvl.m_8055_(new BlockPos(x, y, z)).m_60713_(b); }
    /**
     * The search box spans x-16..x+16, y 40..90 and z-16..z+16; entities for which m_213877_ holds
     * are left out.
     */
    private static <T extends Entity> List<T> near(Class<T> c, int x, int z) {
        return lvl.m_6443_(c, new AABB(x - 16, 40, z - 16, x + 16, 90, z + 16), e -> !e.m_213877_());
    }
    /**
     * Creates the entity, puts it at (x, 64, z), the height of the prep floor, and adds it to the
     * level.
     */
    private static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.m_20615_(lvl);
        e.m_6034_(x, 64, z);
        lvl.m_7967_(e);
        return e;
    }
    /**
     * Press, tick, release, tick: the server sees the key held for one tick, and the release is
     * handled before the next step.
     */
    private static void key(int glfw) { host.client.pressKey(glfw); host.tick(1); host.client.releaseKey(glfw); host.tick(1); }

    /** A tunnel player's carved pumpkin placed on two stone blocks. */
    private static String buildGolem(int x, int z) {
        set(x, 64, z, Blocks.f_50069_);
        set(x, 65, z, Blocks.f_50069_);
        // The carved pumpkin goes into slot 0, the slot prep selects, and is used on top of the
        // upper stone, so it lands at y 66.
        p.m_150109_().f_35974_.set(0, new ItemStack(Blocks.f_50143_));
        p.useItemOn(new BlockPos(x, 65, z), Direction.UP, InteractionHand.MAIN_HAND);
        // Returns the chat text so callers can tell whether the golem was built or refused.
        return host.drainMessages();
    }

    @Test
    void e1_mageTargetsThePlayerAndShootsFireballs() {
        prep("fire", 2000, 0);
        Mage mage = spawn(ModEntities.MAGE.get(), 2000.5, 8.5);
        // Ticks up to 100 times, stopping as soon as the first fireball is in the box.
        for (int i = 0; i < 100 && near(SmallFireball.class, 2000, 0).isEmpty(); i++) host.tick(1);
        assertEquals(p, mage.m_5448_());
        assertFalse(near(SmallFireball.class, 2000, 0).isEmpty(), "a fireball is on its way");
        List<SmallFireball> first = near(SmallFireball.class, 2000, 0);
        SmallFireball shot = first.get(0);
        // Projects the shot's height at the player's z by scaling f_36814_ with the z gap divided
        // by f_36815_. The result must lie between the player's feet and the top of its height.
        double y = shot.m_20186_() + shot.f_36814_ * (p.m_20189_() - shot.m_20189_()) / shot.f_36815_;
        assertTrue(y > p.m_20186_() && y < p.m_20186_() + p.m_20206_(), "aimed at the player's body, not over its head: " + y);
        // After 39 more ticks no new shot may appear; the 40th tick brings one, giving a shot
        // every 20 goal runs.
        host.tick(39); // the goal runs on every other tick
        assertTrue(first.containsAll(near(SmallFireball.class, 2000, 0)), "no second shot within 19 goal ticks");
        host.tick(1);
        assertFalse(first.containsAll(near(SmallFireball.class, 2000, 0)), "one shot every 20 goal ticks");
    }

    @Test
    void e1_mageIsFireImmuneAndDropsAFireRune() {
        prep("fire", 2020, 0);
        Mage mage = spawn(ModEntities.MAGE.get(), 2020.5, 30.5);
        // The two sources tried first are refused outright and leave health at 30; the third
        // source, at 100 damage, is accepted, and a fire rune must then lie nearby.
        assertFalse(mage.m_6469_(lvl.m_269111_().m_269549_(), 5.0F));
        assertFalse(mage.m_6469_(lvl.m_269111_().m_269387_(), 5.0F));
        assertEquals(30.0F, mage.m_21223_());
        assertTrue(mage.m_6469_(lvl.m_269111_().m_269264_(), 100.0F));
        assertTrue(near(ItemEntity.class, 2020, 30).stream()
                .anyMatch(i -> i.m_32055_().m_150930_(ModItems.FIRE_RUNE.get())), "a fire rune drops");
    }

    @Test
    void e2_tunnelPlayerBuildsAStoneGolem() {
        prep("tunnel", 2040, 0);
        // The French text is the exact message sent when the golem is made.
        assertTrue(buildGolem(2040, 3).contains("Stone Golem invoqu"));
        // All three positions of the structure must then match Blocks.f_50016_, unlike the refused
        // case below where the head stays. One golem stands at the centre of the lower stone with
        // 30 health.
        assertTrue(is(2040, 64, 3, Blocks.f_50016_) && is(2040, 65, 3, Blocks.f_50016_) && is(2040, 66, 3, Blocks.f_50016_));
        List<StoneGolem> golems = near(StoneGolem.class, 2040, 3);
        assertEquals(1, golems.size());
        assertEquals(new Vec3(2040.5, 64, 3.5), golems.get(0).m_20182_());
        assertEquals(30.0F, golems.get(0).m_21223_());
    }

    @Test
    void e2_golemBuildRulesAndInstructionsKeptAcrossReload() {
        prep("fire", 2060, 0);
        // A fire player gets the message that only a Tunnel player may build it, and the structure
        // is left in place.
        assertTrue(buildGolem(2060, 3).contains("Seul un joueur Tunnel"));
        assertTrue(is(2060, 66, 3, Blocks.f_50143_), "the structure stays");
        assertTrue(near(StoneGolem.class, 2060, 3).isEmpty());

        prep("tunnel", 2080, 0);
        set(2080, 64, 3, Blocks.f_50016_); // only one stone under the head
        set(2080, 65, 3, Blocks.f_50069_);
        p.m_150109_().f_35974_.set(0, new ItemStack(Blocks.f_50143_));
        // A head placed on a single stone produces no golem.
        p.useItemOn(new BlockPos(2080, 65, 3), Direction.UP, InteractionHand.MAIN_HAND);
        assertTrue(near(StoneGolem.class, 2080, 3).isEmpty());

        // A third build, at 2090, gives the golem whose instructions are tested.
        buildGolem(2090, 3);
        StoneGolem golem = near(StoneGolem.class, 2090, 3).get(0);
        // One zombie stands a block from the golem, the other 12 blocks away along z.
        Zombie near = spawn(EntityType.f_20501_, 2091.5, 3.5), far = spawn(EntityType.f_20501_, 2090.5, 15.5);
        p.m_150109_().f_35974_.set(0, new ItemStack(ModItems.STONE_GOLEM_COMMANDER.get()));
        // The commander item is used on the far zombie, then on the golem; after the reload, the
        // saved mode must be single and the golem's target must be the far zombie.
        p.interactOn(far, InteractionHand.MAIN_HAND);
        p.interactOn(golem, InteractionHand.MAIN_HAND);

        // the world is saved and loaded again: the golem's entity tag and the saved data
        CompoundTag tag = new CompoundTag();
        // The golem's tag is written before the entity is removed, so an equal golem can be
        // rebuilt from it.
        golem.m_20223_(tag);
        golem.m_146870_();
        // The stores of lvl and of the level returned by m_129783_ both save and unload, so the
        // instruction entry must come back from storage.
        lvl.m_8895_().saveAndUnload();
        host.server.m_129783_().m_8895_().saveAndUnload();
        StoneGolem back = (StoneGolem) EntityType.m_20642_(tag, lvl).orElseThrow();
        lvl.m_7967_(back);
        assertEquals("single", GolemInstructionData.get(lvl).getGolemEntry(back.m_20148_()).mode);
        // One tick lets the reloaded golem choose its target.
        host.tick(1);
        assertEquals(far, back.m_5448_(), "still after its single target, not the nearest monster");
        assertNotEquals(near, back.m_5448_());
    }

    @Test
    void e3_technicEntities() {
        // breeze ball thrown at the feet: the push flags the thrower, whose next fall is free
        prep("wind", 2100, 0);
        // Set to 90 so the R throw goes down at the player's feet.
        p.m_146926_(90);
        key(GLFW.GLFW_KEY_R);
        // Three ticks give the ball time to hit the floor and burst.
        host.tick(3);
        assertTrue(near(BreezeBallEntity.class, 2100, 0).isEmpty(), "the ball burst on the floor");
        assertTrue(p.getPersistentData().m_128471_("BreezeBallFallProtection"));
        // The player is lifted half a block, given a fall value of 20 and moved down one block;
        // health must stay full and the flag must be cleared.
        p.m_6021_(2100.5, 64.5, 0.5);
        p.f_19789_ = 20;
        p.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        assertEquals(p.m_21233_(), p.m_21223_(), "no fall damage");
        assertFalse(p.getPersistentData().m_128471_("BreezeBallFallProtection"), "used up");

        // thrown ahead past a zombie that has just died: the ball flies on through its body
        prep("wind", 2240, 0);
        Zombie dead = spawn(EntityType.f_20501_, 2240.5, 4.5);
        // 100 damage kills the zombie, but the entity is not yet removed when the ball is thrown.
        dead.m_6469_(lvl.m_269111_().m_269264_(), 100.0F);
        key(GLFW.GLFW_KEY_R);
        host.tick(2);
        List<BreezeBallEntity> balls = near(BreezeBallEntity.class, 2240, 0);
        assertFalse(dead.m_213877_());
        // One ball remains, and it is past z 5.5, beyond the zombie at z 4.5.
        assertTrue(balls.size() == 1 && balls.get(0).m_20189_() > 5.5, "the ball passed the dead zombie");

        // ice: B sends the second (iceball) and the ultimate (ice guard) technic
        prep("ice", 2120, 0);
        // Technic 6, power-time level 6 and 2000 power time are set before the power goes on, so a
        // single B press sends both technics.
        host.command("/power_level Dev set technic 6");
        host.command("/power_level Dev set powertime 6");
        host.command("/cooldowns Dev powertime set 2000");
        key(GLFW.GLFW_KEY_R); // the ice power on
        key(GLFW.GLFW_KEY_B);
        assertFalse(near(IceballEntity.class, 2120, 0).isEmpty(), "an iceball flies");
        List<IceGuardEntity> guards = near(IceGuardEntity.class, 2120, 0);
        assertEquals(1, guards.size());
        // The player faces +z from z 0.5, so two blocks behind is z -1.5.
        assertEquals(-1.5, guards.get(0).m_20189_(), 1e-6, "2 blocks behind the player");

        // the ice fishing rod casts the ice hook
        p.m_150109_().f_35974_.set(0, new ItemStack(ModItems.ICE_FISHING_ROD.get()));
        // Using the rod must set f_36083_ to an IceFishingHook that is also present in the level.
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(p.f_36083_ instanceof IceFishingHook);
        assertTrue(near(IceFishingHook.class, 2120, 0).contains(p.f_36083_));

        // teleport spectral mode leaves a magic body where the player stood
        prep("teleport", 2140, 0);
        host.command("/power_level Dev set technic 1");
        host.command("/cooldowns Dev powertime set 2000");
        // After two B presses the player is in spectral mode, with exactly one magic body at the
        // player's x of 2140.5; a third press ends the mode.
        key(GLFW.GLFW_KEY_B);
        key(GLFW.GLFW_KEY_B);
        assertTrue(p.m_5833_(), "spectral mode");
        List<MagicBody> bodies = near(MagicBody.class, 2140, 0);
        assertEquals(1, bodies.size());
        assertEquals(2140.5, bodies.get(0).m_20185_(), 1e-9);
        key(GLFW.GLFW_KEY_B);
        assertFalse(p.m_5833_());
        // Both levels go back to 0, because prep does not reset them for later tests.
        host.command("/power_level Dev set technic 0");
        host.command("/power_level Dev set powertime 0");
    }

    /**
     * Presses B at most twice, stopping as soon as the mode matches on; if it already matches,
     * nothing is pressed.
     */
    private static void spectral(boolean on) { for (int i = 0; i < 2 && p.m_5833_() != on; i++) key(GLFW.GLFW_KEY_B); }

    /** The teleport player's magic body standing at (x, 64, 0). */
    private static MagicBody body(int x) { return near(MagicBody.class, x, 0).stream().filter(Entity::m_6084_).findFirst().orElseThrow(); }

    /** A spectral round at (x, 64, 0): the body is hit, then saved and unloaded with its chunk before the player returns. */
    private static CompoundTag hitAndUnload(int x, float damage) {
        prep("teleport", x, 0);
        host.command("/power_level Dev set technic 1");
        host.command("/cooldowns Dev powertime set 2000");
        // The main cooldown is cleared here because prep clears only the three technic cooldowns.
        host.command("/cooldowns Dev maincooldown set 0");
        p.m_21219_(); // nothing left from earlier jobs: no resistance, regeneration, fire or ice guard
        p.m_20095_();
        // Any ice guard within 300 blocks of the player is removed as well.
        lvl.m_6443_(IceGuardEntity.class, p.m_20191_().m_82400_(300), e -> true).forEach(Entity::m_146870_);
        spectral(true);
        MagicBody body = body(x);
        // The body takes the given damage while the player is away in spectral mode.
        body.m_6469_(lvl.m_269111_().m_269264_(), damage);
        CompoundTag tag = new CompoundTag();
        body.m_20223_(tag);
        // The tag is written first, then the body is removed as unloaded with its chunk, so the
        // returning player finds no loaded body to pay for.
        body.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        spectral(false);
        assertEquals(p.m_21233_(), p.m_21223_(), "an unloaded body pays nothing");
        return tag;
    }

    @Test
    void e3_aReloadedMagicBodyKeepsTheOwnersCurrentDamageTotal() {
        // reloaded while a second body holds a newer total: that total is paid whole
        CompoundTag first = hitAndUnload(2160, 4.0F);
        // In a second round the new body takes 2 more, and the first body is added back from its
        // tag before the player returns.
        spectral(true);
        body(2160).m_6469_(lvl.m_269111_().m_269264_(), 2.0F);
        lvl.m_7967_(EntityType.m_20642_(first, lvl).orElseThrow());
        spectral(false);
        // Health ends at max minus 6; the reloaded body does not add its own 4 on top of the
        // total.
        assertEquals(p.m_21233_() - 6.0F, p.m_21223_(), 1e-4, "4 + 2 paid on the way back");

        // reloaded after a second body paid the total: nothing is charged again
        near(MagicBody.class, 2160, 0).forEach(Entity::m_146870_);
        CompoundTag third = hitAndUnload(2200, 4.0F);
        spectral(true);
        body(2200).m_6469_(lvl.m_269111_().m_269264_(), 2.0F);
        // Here the return pays 4 + 2 = 6 before the old body is added back.
        spectral(false);
        assertEquals(p.m_21233_() - 6.0F, p.m_21223_(), 1e-4);
        // The counter that prep also clears is reset before the reloaded body returns.
        p.f_19802_ = 0;
        lvl.m_7967_(EntityType.m_20642_(third, lvl).orElseThrow());
        // Entering and leaving spectral mode with the reloaded body present must charge nothing
        // more.
        spectral(true);
        spectral(false);
        assertEquals(p.m_21233_() - 6.0F, p.m_21223_(), 1e-4, "the 4 already paid is not charged again");
        near(MagicBody.class, 2200, 0).forEach(Entity::m_146870_);
        host.command("/power_level Dev set technic 0");
    }

    @Test
    void w1_arenaHasBedrockAtTheOriginAndABorderOf50() {
        // The arena level must exist, hold Blocks.f_50752_ at the origin, and have a border of
        // size 50 centred on 0.5, 0.5.
        ServerLevel arena = host.server.m_129880_(ArenaDimension.ARENA_LEVEL);
        assertNotNull(arena);
        assertTrue(arena.m_8055_(BlockPos.f_121853_).m_60713_(Blocks.f_50752_));
        assertEquals(50.0, arena.m_6857_().m_61959_());
        assertEquals(0.5, arena.m_6857_().m_6347_());
        assertEquals(0.5, arena.m_6857_().m_6345_());
    }

    @Test
    void w2_aPlayersHitShowsDamageAndRemainingHealth() {
        prep("fire", 2160, 0);
        // A zombie stands one block ahead; the message shows damage, a heart and the health left,
        // here 1 and 19 from 20.
        Zombie z = spawn(EntityType.f_20501_, 2160.5, 1.5);
        p.attack(z);
        assertTrue(host.drainMessages().contains("-1 \u2764 19"));
    }

    @Test
    void w2_damageDisplayFormatAndSources() {
        prep("fire", 2180, 0);
        Zombie z = spawn(EntityType.f_20501_, 2180.5, 1.5);
        // Damage 2.456 shows as 2.46, and 20 - 2.456 = 17.544 shows as 17.54, so values are
        // rounded to two places.
        z.m_6469_(p.m_269291_().m_269075_(p), 2.456F);
        assertTrue(host.drainMessages().contains("-2.46 \u2764 17.54"));
        // Before each further hit, f_19802_ is zeroed and health is set, so each message starts
        // from a known value.
        z.f_19802_ = 0;
        z.m_21153_(3.0F);
        // 3 - 2.5 = 0.5, and trailing zeros are dropped: 2.5, not 2.50.
        z.m_6469_(p.m_269291_().m_269075_(p), 2.5F);
        assertTrue(host.drainMessages().contains("-2.5 \u2764 0.5"));
        z.f_19802_ = 0;
        z.m_21153_(20.0F);
        // 30 damage on 20 health shows 0 left, not -10.
        z.m_6469_(p.m_269291_().m_269075_(p), 30F);
        assertTrue(host.drainMessages().contains("-30 \u2764 0"), "never below zero");
        Zombie other = spawn(EntityType.f_20501_, 2182.5, 1.5);
        // A hit from a non-player source sends no message at all.
        other.m_6469_(lvl.m_269111_().m_269264_(), 2F);
        assertEquals("", host.drainMessages(), "only a player's hit is shown");
    }

    @Test
    void w4_sunSpearAndWindMaceStayWithThePlayer() {
        // A gliding player holds the wind spear in slot 0 and the wind mace in slot 1. Dropping
        // either is refused with its message, and no item entity appears.
        prep("gliding", 2200, 0);
        p.m_150109_().f_35974_.set(0, new ItemStack(ModItems.WIND_SPEAR.get()));
        p.m_150109_().f_35974_.set(1, new ItemStack(ModItems.WIND_MACE.get()));
        assertFalse(p.dropSelected(true));
        assertTrue(host.drainMessages().contains("The Sun Spear cannot be dropped"));
        p.m_150109_().f_35977_ = 1;
        assertFalse(p.dropSelected(true));
        assertTrue(host.drainMessages().contains("The Wind Mace cannot be dropped"));
        assertTrue(near(ItemEntity.class, 2200, 0).isEmpty());

        // In a 27-slot chest menu, slots 27 and up are the player's; quick-moving either weapon
        // from them must not leave it in the chest.
        SimpleContainer chest = new SimpleContainer(27);
        p.m_5893_(new SimpleMenuProvider((id, inv, pl) -> ChestMenu.m_39237_(id, inv, chest), Component.m_237113_("Chest")));
        ChestMenu menu = (ChestMenu) p.f_36096_;
        for (int i = 27; i < menu.f_38839_.size(); i++) {
            ItemStack s = menu.m_38853_(i).m_7993_();
            if (s.m_150930_(ModItems.WIND_SPEAR.get()) || s.m_150930_(ModItems.WIND_MACE.get()))
                menu.m_150399_(i, 0, ClickType.QUICK_MOVE, p);
        }
        // After the menu closes, the chest is empty and both weapons are still in the inventory.
        p.m_6915_();
        assertTrue(chest.m_7983_(), "nothing stays in the chest");
        assertTrue(p.m_150109_().m_36063_(new ItemStack(ModItems.WIND_SPEAR.get())));
        assertTrue(p.m_150109_().m_36063_(new ItemStack(ModItems.WIND_MACE.get())));

        // a mace item entity appearing in the world goes back to the nearest player
        p.m_150109_().m_6211_();
        // A loose mace added 3 blocks from the player is refused by the level and goes into the
        // player's inventory instead.
        ItemEntity loose = new ItemEntity(lvl, 2203.5, 64, 0.5, new ItemStack(ModItems.WIND_MACE.get()));
        assertFalse(lvl.m_7967_(loose));
        assertTrue(p.m_150109_().m_36063_(new ItemStack(ModItems.WIND_MACE.get())));
        assertTrue(near(ItemEntity.class, 2200, 0).isEmpty());
    }

    @Test
    void w4_sunSpearAndWindMaceTakeNothingFromThePlayer() {
        // The same checks run for each weapon, with a fresh prep each round.
        for (Item weapon : List.of(ModItems.WIND_MACE.get(), ModItems.WIND_SPEAR.get())) {
            prep("gliding", 2220, 0);
            // one in the player's own slot stays where it is when a chest opens
            p.m_150109_().f_35974_.set(3, new ItemStack(weapon));
            p.m_150109_().f_35977_ = 3;
            p.m_5893_(new SimpleMenuProvider((id, inv, pl) -> ChestMenu.m_39237_(id, inv, new SimpleContainer(27)), Component.m_237113_("Chest")));
            p.m_6915_();
            assertTrue(p.m_150109_().f_35974_.get(3).m_150930_(weapon), "not moved out of its slot");
            assertFalse(host.drainMessages().contains("Returned to inventory"));

            // far from every player, an item entity of it stays in the world
            ItemEntity far = new ItemEntity(lvl, 2320.5, 64, 0.5, new ItemStack(weapon));
            assertTrue(lvl.m_7967_(far));
            assertFalse(far.m_213877_(), "not lost");
            far.m_146870_();

            // with a full inventory, the stack in the selected slot is not lost
            p.m_150109_().f_35977_ = 0;
            // All 36 slots hold 64 of Items.f_42025_, so there is no room for a loose weapon to
            // return.
            for (int i = 0; i < 36; i++) p.m_150109_().f_35974_.set(i, new ItemStack(Items.f_42025_, 64));
            ItemEntity loose = new ItemEntity(lvl, 2221.5, 64, 0.5, new ItemStack(weapon));
            assertTrue(lvl.m_7967_(loose), "no room: it stays in the world");
            assertTrue(p.m_150109_().f_35974_.get(0).m_150930_(Items.f_42025_));
            loose.m_146870_();

            // The weapon is put on the menu's cursor and clicked at -999, the menu's
            // outside-the-slots index. It must end in selected slot 0, and the displaced stack
            // must be the only item entity near the player.
            p.f_36096_.m_142503_(new ItemStack(weapon));
            p.f_36096_.m_150399_(-999, 0, ClickType.PICKUP, p);
            assertTrue(p.m_150109_().f_35974_.get(0).m_150930_(weapon), "tossed from the cursor: back in the selected slot");
            List<ItemEntity> dropped = near(ItemEntity.class, 2220, 0);
            assertEquals(1, dropped.size());
            assertTrue(dropped.get(0).m_32055_().m_150930_(Items.f_42025_), "the stack it replaced drops at the player");
            dropped.get(0).m_146870_();

            // Slot 0 is refilled, and a chest holding the weapon in slot 5 is opened and closed;
            // afterwards the weapon and that stack have swapped places.
            p.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42025_, 64));
            SimpleContainer chest = new SimpleContainer(27);
            chest.m_6836_(5, new ItemStack(weapon));
            p.m_5893_(new SimpleMenuProvider((id, inv, pl) -> ChestMenu.m_39237_(id, inv, chest), Component.m_237113_("Chest")));
            p.m_6915_();
            assertTrue(p.m_150109_().f_35974_.get(0).m_150930_(weapon), "taken out of the chest");
            assertTrue(chest.m_8020_(5).m_150930_(Items.f_42025_), "the stack it replaced takes its place in the chest");
        }
    }
}

/*
 * Implements a summoning orb whose stack tag names an entity type under "MobId", and may carry an
 * "EntityData" compound. createOrbWithMob and createOrbWithMobData write those keys. m_7203_ reads
 * them on the server, but only after confirming the player is in PowerData's collector set. It
 * then creates the entity, applies the stored data and the orb's custom name, and places it at the
 * point from getSpawnPosition. Once the level accepts the entity, it takes one orb unless a player
 * flag is set. m_7373_ reads the same keys to describe the stored mob, so a key renamed in one
 * place must be renamed in all of them.
 */
package net.cyvomex.craftedmod.item;

import java.util.List;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class OrbItem extends Item {
    public OrbItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemStack = pPlayer.m_21120_(pUsedHand);

        // Summoning runs only when the level is a ServerLevel and f_46443_ is false; in every
        // other case control skips to the final return.
        if (!pLevel.f_46443_ && pLevel instanceof ServerLevel serverLevel) {
            // Check if player has collector power
            PowerData powerData = PowerData.get(serverLevel);
            // The power check comes before any tag is read. A player without Collector gets the
            // refusal even for an empty orb, and nothing is consumed.
            if (!powerData.getPvrCollectorPlayers().contains(pPlayer.m_20148_())) {
                pPlayer.m_213846_(Component.m_237113_("§c✗ You need the Collector power to use this orb!"));
                return InteractionResultHolder.m_19100_(itemStack);
            }

            // Get mob type from NBT
            CompoundTag nbt = itemStack.m_41783_();
            // An orb with no tag or no MobId key falls through to the final return without any
            // message, which is what happens with a plain stack from the creative tab.
            if (nbt != null && nbt.m_128441_("MobId")) {
                String mobId = nbt.m_128461_("MobId");
                // The spawn point is computed before the entity exists, from where the player is
                // looking at that moment.
                Vec3 spawnPos = getSpawnPosition(pPlayer);

                // Summon the mob
                EntityType<?> entityType =
                    BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(mobId));
                // A registry miss gives null here and drops to the "Unable to summon" message
                // below. So do a null entity from creation and a false from adding to the level.
                if (entityType != null) {
                    Entity entity = entityType.m_20615_(serverLevel);
                    if (entity != null) {
                        // Apply entity-specific NBT data (size, variants, etc.)
                        if (nbt.m_128441_("EntityData")) {
                            // Stored data is applied first. The name, position and target calls
                            // after it are therefore the last to set those values on the entity.
                            CompoundTag entityData = nbt.m_128469_("EntityData");
                            entity.m_20258_(entityData);
                        }

                        // A renamed orb passes its display name on to the mob, along with
                        // m_20340_(true).
                        if (itemStack.m_41788_()) {
                            String customName = itemStack.m_41786_().getString();
                            entity.m_6593_(Component.m_237113_(customName));
                            entity.m_20340_(true);
                        }

                        // Uses the spawn point computed earlier; the rotation arguments are the
                        // player's m_146908_ value and 0.0F.
                        entity.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, pPlayer.m_146908_(), 0.0F);

                        // Make it hostile to the player if it's a monster
                        if (entity instanceof Monster monster) {
                            monster.m_6710_(pPlayer);
                        }

                        // Success is reported and the orb used up only after the level accepts the
                        // entity. If adding fails, the orb is kept and the failure message below
                        // is sent.
                        if (serverLevel.m_7967_(entity)) {
                            // For example, an unnamed orb holding "minecraft:zombie" reports "Mob
                            // summoned: zombie", while a renamed orb reports its own name instead.
                            String summonMessage = itemStack.m_41788_() ?
                                "§a✓ Summoned: §e" + itemStack.m_41786_().getString() :
                                "§a✓ Mob summoned: §e" + mobId.replace("minecraft:", "");
                            pPlayer.m_213846_(Component.m_237113_(summonMessage));

                            // Remove the orb (one-time use)
                            if (!pPlayer.m_150110_().f_35937_) {
                                itemStack.m_41774_(1);
                            }

                            return InteractionResultHolder.m_19090_(itemStack);
                        }
                    }
                }

                // Shared by every failure after a MobId was found: unknown id, null entity or
                // refused spawn. The orb is left untouched in each case.
                pPlayer.m_213846_(Component.m_237113_("§c✗ Unable to summon mob: " + mobId));
                return InteractionResultHolder.m_19100_(itemStack);
            }
        }

        // Reached when the level is not a ServerLevel, or when the orb carries no MobId.
        return InteractionResultHolder.m_19092_(itemStack, pLevel.m_5776_());
    }

    /**
     * Reads MobId first. Without it, the method lowercases the display name and returns the first
     * match in the fixed order zombie, skeleton, creeper, spider, enderman, witch, blaze, ghast.
     * So "Spider Zombie Orb" yields minecraft:zombie, and a name matching none of them also yields
     * minecraft:zombie.
     */
    private String getMobIdFromItem(ItemStack itemStack) {
        // Try to get mob ID from NBT first
        CompoundTag nbt = itemStack.m_41783_();
        if (nbt != null && nbt.m_128441_("MobId")) {
            return nbt.m_128461_("MobId");
        }

        // Fallback: try to parse from custom name
        String itemName = itemStack.m_41786_().getString().toLowerCase();
        if (itemName.contains("zombie")) return "minecraft:zombie";
        if (itemName.contains("skeleton")) return "minecraft:skeleton";
        if (itemName.contains("creeper")) return "minecraft:creeper";
        if (itemName.contains("spider")) return "minecraft:spider";
        if (itemName.contains("enderman")) return "minecraft:enderman";
        if (itemName.contains("witch")) return "minecraft:witch";
        if (itemName.contains("blaze")) return "minecraft:blaze";
        if (itemName.contains("ghast")) return "minecraft:ghast";

        return "minecraft:zombie"; // Default fallback
    }

    /**
     * Uses the result of m_19907_ with 10.0 when it lands on a block, moved up by 1.0 on y. Any
     * other hit type, including a miss, falls back to the player's position plus the look
     * direction scaled by 3.0.
     */
    private Vec3 getSpawnPosition(Player player) {
        // Try to spawn where the player is looking
        HitResult hitResult = player.m_19907_(10.0, 0.0F, false);
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            return blockHit.m_82450_().m_82520_(0.0, 1.0, 0.0); // Spawn 1 block above hit position
        }

        // Fallback: spawn in front of player
        Vec3 playerPos = player.m_20182_();
        Vec3 lookDirection = player.m_20154_();
        return playerPos.m_82549_(lookDirection.m_82490_(3.0));
    }

    @Override
    public void m_7373_(ItemStack pStack, Level pLevel, List<Component> pTooltip, TooltipFlag pIsAdvanced) {
        // The power warning is always added. The mob description follows only when MobId is
        // present, so a plain orb shows just the warning line.
        super.m_7373_(pStack, pLevel, pTooltip, pIsAdvanced);
        pTooltip.add(Component.m_237113_("§c⚠ Requires Collector Power"));

        CompoundTag nbt = pStack.m_41783_();
        if (nbt != null && nbt.m_128441_("MobId")) {
            String mobId = nbt.m_128461_("MobId");
            // Only the "minecraft:" prefix is stripped, so "minecraft:slime" shows as "slime"
            // while ids from other namespaces show in full.
            pTooltip.add(Component.m_237113_("§7Summons: §e" + mobId.replace("minecraft:", "")));

            // Each EntityData key below is checked on its own, so one orb can show several lines.
            // "Special Data Preserved" appears whenever EntityData exists, even if none of these
            // keys match.
            if (nbt.m_128441_("EntityData")) {
                CompoundTag entityData = nbt.m_128469_("EntityData");

                // Show entity-specific data
                if (entityData.m_128441_("Size")) {
                    int size = entityData.m_128451_("Size");
                    // Sizes 0 to 3 get names and any other value is shown raw, so a stored Size of
                    // 5 reads "Size 5".
                    String sizeText = switch (size) {
                        case 0 -> "Tiny";
                        case 1 -> "Small";
                        case 2 -> "Medium";
                        case 3 -> "Large";
                        default -> "Size " + size;
                    };
                    pTooltip.add(Component.m_237113_("§9Size: §f" + sizeText));
                }

                if (entityData.m_128441_("Color")) {
                    byte color = entityData.m_128445_("Color");
                    pTooltip.add(Component.m_237113_("§9Color: §f" + getColorName(color)));
                }

                if (entityData.m_128441_("VillagerData")) {
                    CompoundTag villagerData = entityData.m_128469_("VillagerData");
                    if (villagerData.m_128441_("level")) {
                        int level = villagerData.m_128451_("level");
                        pTooltip.add(Component.m_237113_("§9Level: §f" + level));
                    }
                    if (villagerData.m_128441_("profession")) {
                        String profession = villagerData.m_128461_("profession");
                        pTooltip.add(Component.m_237113_("§9Profession: §f" + profession.replace("minecraft:", "")));
                    }
                }

                // A substring test on the id, so any MobId containing "axolotl" qualifies. Values
                // 0 to 4 get names, and others read "Variant N".
                if (entityData.m_128441_("Variant") && mobId.contains("axolotl")) {
                    int variant = entityData.m_128451_("Variant");
                    // The axolotl colour names. Horses get the raw number on the next line.
                    String variantName = switch (variant) {
                        case 0 -> "Leucistic (Pink)";
                        case 1 -> "Wild (Brown)";
                        case 2 -> "Gold";
                        case 3 -> "Cyan";
                        case 4 -> "Blue (Rare)";
                        default -> "Variant " + variant;
                    };
                    pTooltip.add(Component.m_237113_("§9Variant: §f" + variantName));
                }

                // Also a substring test: an id such as minecraft:skeleton_horse gets this line as
                // well.
                if (entityData.m_128441_("Variant") && mobId.contains("horse")) {
                    int variant = entityData.m_128451_("Variant");
                    pTooltip.add(Component.m_237113_("§9Horse Variant: §f" + variant));
                }

                // Only a stored true adds a line; false, or a key of another type, shows nothing.
                if (entityData.m_128441_("powered")) {
                    boolean powered = entityData.m_128471_("powered");
                    if (powered) {
                        pTooltip.add(Component.m_237113_("§e⚡ Charged Creeper"));
                    }
                }

                // Reads lowercase "variant" as a string, unlike the int "Variant" above, and again
                // matches "cat" anywhere in the id.
                if (entityData.m_128441_("variant") && mobId.contains("cat")) {
                    String catVariant = entityData.m_128461_("variant");
                    pTooltip.add(Component.m_237113_("§9Cat Type: §f" + catVariant.replace("minecraft:", "")));
                }

                if (entityData.m_128441_("CollarColor")) {
                    byte collarColor = entityData.m_128445_("CollarColor");
                    pTooltip.add(Component.m_237113_("§9Collar: §f" + getColorName(collarColor)));
                }

                // The presence of an Owner key alone marks the mob as tamed; its value is never
                // read.
                if (entityData.m_128441_("Owner")) {
                    pTooltip.add(Component.m_237113_("§d♥ Tamed"));
                }

                if (entityData.m_128441_("Health")) {
                    float health = entityData.m_128457_("Health");
                    // One decimal place, so a stored 19.5 shows as 19.5 and 20 as 20.0, with the
                    // decimal separator of the default locale.
                    pTooltip.add(Component.m_237113_("§cHealth: §f" + String.format("%.1f", health) + "❤"));
                }

                pTooltip.add(Component.m_237113_("§d✨ Special Data Preserved"));
            }

            // These two lines appear for any orb with a MobId, whether or not it has EntityData.
            pTooltip.add(Component.m_237113_("§7Right-click to summon"));
            pTooltip.add(Component.m_237113_("§c§oConsumable"));
        }
    }

    /**
     * Maps 0 to 15 to the sixteen names in order, so 14 gives "Red". Anything else, including
     * negative bytes, gives "Unknown". Both Color and CollarColor use it.
     */
    private String getColorName(byte color) {
        return switch (color) {
            case 0 -> "White";
            case 1 -> "Orange";
            case 2 -> "Magenta";
            case 3 -> "Light Blue";
            case 4 -> "Yellow";
            case 5 -> "Lime";
            case 6 -> "Pink";
            case 7 -> "Gray";
            case 8 -> "Light Gray";
            case 9 -> "Cyan";
            case 10 -> "Purple";
            case 11 -> "Blue";
            case 12 -> "Brown";
            case 13 -> "Green";
            case 14 -> "Red";
            case 15 -> "Black";
            default -> "Unknown";
        };
    }

    // Helper method to create orbs with specific mob types
    public static ItemStack createOrbWithMob(Item baseOrb, String mobId) {
        // Any Item is accepted, but only an OrbItem stack acts on MobId. The id is stored exactly
        // as given, and whether summoning can later succeed depends on the registry lookup of that
        // string.
        ItemStack orb = new ItemStack(baseOrb);
        CompoundTag nbt = orb.m_41784_();
        nbt.m_128359_("MobId", mobId);
        return orb;
    }

    // Helper method to create orbs with mob and entity-specific data
    public static ItemStack createOrbWithMobData(Item baseOrb, String mobId, CompoundTag entityData) {
        // EntityData sits beside MobId. m_7203_ applies it to the entity before naming and placing
        // it, and m_7373_ lists chosen keys from it, such as Size, Color and Health.
        ItemStack orb = new ItemStack(baseOrb);
        CompoundTag nbt = orb.m_41784_();
        nbt.m_128359_("MobId", mobId);
        nbt.m_128365_("EntityData", entityData);
        return orb;
    }
}

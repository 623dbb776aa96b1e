/*
 * LuckyBlockItem is an item whose use casts one of 36 numbered abilities and then starts a
 * cooldown for that ability's entry in COOLDOWNS. Most abilities spread their work over time by
 * queueing closures with Scheduler.later, and many of those closures first call gone so they stop
 * when the caster dies, is removed or changes level. Per-player state is kept in static maps and
 * sets keyed by UUID: the chosen ability, the chosen destination level, open item wishes, shield
 * tokens, and a position history that captureSnapshots fills. Several abilities build their large
 * visuals from block_display entities summoned by command, tagged with a per-cast number from
 * idCounter so that later steps can update, move and kill exactly that cast's entities. The static
 * methods onSelect and onDimensionSelected take a ServerPlayer and change the selection state that
 * later casts read.
 */
package com.lorsalin.mod;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class LuckyBlockItem extends Item {
    /**
     * Shared dust options reused by many abilities; each vector holds red, green and blue
     * components from 0 to 1, and the float is the particle scale.
     */
    private static final DustParticleOptions YELLOW = new DustParticleOptions(new Vector3f(1F, .9F, 0F), 2F);
    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(1F, .65F, 0F), 1.4F);
    private static final DustParticleOptions GREEN = new DustParticleOptions(new Vector3f(.3F, 1F, .4F), 1.3F);
    /**
     * Ability index per player, written by onSelect and read on every use. A missing entry means
     * no fixed choice, so the use handler rolls a random ability.
     */
    public static final Map<UUID, Integer> SELECTED = new HashMap<>();
    /**
     * Destination level per player, written by onDimensionSelected and read through
     * selectedDestination. captureSnapshots prunes it to players who are still online.
     */
    private static final Map<UUID, ResourceKey<Level>> SELECTED_DIMENSIONS = new HashMap<>();
    /**
     * Players whose item catalogue itemWish opened. WishItemPacket grants one stack for each entry
     * and removes it, so a wish cannot be claimed without a cast.
     */
    public static final Set<UUID> OPEN_WISHES = new HashSet<>();
    /**
     * Players under an active absoluteAegis shield; activateShield adds a player here, and only
     * that shield's own delayed step removes the entry again, while its token is still current.
     */
    public static final Set<UUID> SHIELDED = new HashSet<>();
    /**
     * Latest shield token per player. A recast stores a new token, so the earlier cast's delayed
     * step sees a different value and leaves the newer shield in place.
     */
    private static final Map<UUID, Integer> SHIELD_TOKENS = new HashMap<>();
    /**
     * Cast ids of aegis shields that have already ended. shieldEnd adds an id here exactly once,
     * and any shieldTick still queued for that id returns at once.
     */
    private static final Set<Integer> ENDED = new HashSet<>();
    /**
     * Cooldown per ability index, in the same order as the switch in castAbility: 36 entries for
     * indices 0 to 35. For example, ability 9 gets 200 and ability 34 gets 10.
     */
    private static final int[] COOLDOWNS = {100,24,28,20,24,20,40,45,70,200,180,55,25,35,30,25,20,120,20,80,30,45,90,25,120,60,25,45,55,15,60,45,180,35,10,240};
    /**
     * One history sample per player per captureSnapshots call; the level key lets timeReplay
     * refuse a sample taken in a different level.
     */
    private record PlayerSnapshot(Vec3 position, float health, float yaw, float pitch, ResourceKey<Level> dimension) {}
    /**
     * Per-player history, oldest sample first and newest last; captureSnapshots trims each deque
     * to SNAPSHOT_CAPACITY from the front.
     */
    private static final Map<UUID, Deque<PlayerSnapshot>> PLAYER_HISTORY = new HashMap<>();
    /**
     * Upper bound on the samples kept per player; timeReplay reaches back 60 samples behind the
     * newest, so this must stay above 61 for that exact offset to be used.
     */
    private static final int SNAPSHOT_CAPACITY = 100;
    /**
     * Counter shared by beam ids, aegis ids and shield tokens. It is pre-incremented, so the first
     * value handed out is 1 and values from one run never repeat.
     */
    private static int idCounter = 0;

    /**
     * Item properties are passed straight to the superclass; the class adds no instance state.
     */
    public LuckyBlockItem(Properties p) { super(p); }

    /**
     * Adds three fixed lines to tt; the stack, level and flag arguments are not used.
     */
    @Override public void m_7373_(ItemStack s,Level l,List<Component> tt,TooltipFlag f) {
        tt.add(Component.m_237113_("§ePassive: §fDouble-speed flight while carried"));
        tt.add(Component.m_237113_("§7Flight speed: 2× vanilla creative speed"));
        tt.add(Component.m_237113_("§8Double-tap jump to take off"));
    }

    /**
     * Casting happens only when level is a ServerLevel. Otherwise the stack is returned unchanged
     * and no cooldown starts.
     */
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level,Player user,InteractionHand hand){
        ItemStack stack=user.m_21120_(hand);
        if(!(level instanceof ServerLevel sl)) return InteractionResultHolder.m_19090_(stack);
        // Sneaking forces ability 0. Otherwise the stored selection is used,
        // with -1 standing for "none".
        int ability=user.m_6144_()?0:SELECTED.getOrDefault(user.m_20148_(),-1);
        // Any index outside 0..Abilities.COUNT-1, including the -1 default, is replaced by a
        // random index in that range. For example, with nothing stored the value is -1, so a
        // random ability is cast.
        if(ability<0||ability>=Abilities.COUNT) ability=level.f_46441_.m_188503_(Abilities.COUNT);
        // Runs on the same item instance that was used; castAbility looks only at the index, not
        // at the stack.
        castAbility(sl,user,ability);
        // The cooldown comes from the index actually cast, so a random roll of 8 gives 70 rather
        // than any fixed value.
        user.m_36335_().m_41524_(this,COOLDOWNS[ability]);
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Maps an ability index to its method. An index outside 0..35 matches no case and nothing
     * happens. It is public so onSelect can cast through the item found in the player's hand.
     */
    public void castAbility(ServerLevel s, Player user, int ability) {
        switch(ability){case 0->omegaBeam(s,user);case 1->lightningStorm(s,user);case 2->meteorShower(s,user);case 3->healingNova(s,user);case 4->skyLaunch(s,user);case 5->itemRain(s,user);case 6->gravityWarp(s,user);case 7->summonAllies(s,user);case 8->orbitalStrike(s,user);case 9->aegisShield(s,user);case 10->guardianLegion(s,user);case 11->blackHole(s,user);case 12->frostNova(s,user);case 13->tornado(s,user);case 14->dragonBreath(s,user);case 15->arrowStorm(s,user);case 16->blinkStrike(s,user);case 17->overdrive(s,user);case 18->yellowFlight(s,user);case 19->timeStop(s,user);case 20->timeSurge(s,user);case 21->voidRift(s,user);case 22->giantTesseract(s,user);case 23->allyCommand(s,user);case 24->luckyAscension(s,user);case 25->realityBreak(s,user);case 26->chronoBurst(s,user);case 27->dimensionTravel(s,user);case 28->cosmicNova(s,user);case 29->itemWish(s,user);case 30->timeReplay(s,user);case 31->skyTesseractErasure(s,user);case 32->absoluteAegis(s,user);case 33->thunderGod(s,user);case 34->chooseDestinationDimension(s,user);case 35->banishAreaToSelectedDimension(s,user);}
    }

    /**
     * Accepts -1 to clear the choice, which means a random roll on the next use, or 0..COUNT-1 to
     * store it. Any other value returns silently with nothing changed or sent.
     */
    public static void onSelect(ServerPlayer p,int a,boolean cast){
        if(a<-1||a>=Abilities.COUNT) return;
        if(a<0) SELECTED.remove(p.m_20148_()); else SELECTED.put(p.m_20148_(),a);
        String n=a<0?"Random Roll":Abilities.NAMES[a];
        msg(p,"§6Lucky Block ability: §e§l"+n);
        // Casting from the menu needs cast to be true, a real ability index and a server-side
        // level; choosing Random Roll only changes the selection.
        if(cast&&a>=0&&p.m_9236_() instanceof ServerLevel s){
            // Prefers the main-hand stack when it holds this item type and otherwise takes the
            // off-hand stack, which the next line checks.
            ItemStack st=p.m_21205_().m_41720_() instanceof LuckyBlockItem?p.m_21205_():p.m_21206_();
            if(!(st.m_41720_() instanceof LuckyBlockItem b)){msg(p,"§cHold the Lucky Block to cast from the menu");return;}
            // Refuses while the item's cooldown from any earlier cast is still running, so the
            // menu path keeps the same wait as a normal use.
            if(p.m_36335_().m_41519_(b)){msg(p,"§cLucky Block is recharging!");return;}
            // Starts the cooldown for the chosen index right after the cast, the same way the use
            // handler does.
            b.castAbility(s,p,a); p.m_36335_().m_41524_(b,COOLDOWNS[a]);
        }
    }

    // --------------------------------------------------------------- helpers
    private static void msg(Player p,String s){p.m_5661_(Component.m_237113_(s),true);}
    /**
     * Scheduled steps call this each tick. It is true once the player is dead or removed, or is
     * in a level other than s, so effects stop instead of running in the wrong
     * level.
     */
    private static boolean gone(ServerLevel s,Player u){return !u.m_6084_()||u.m_213877_()||u.m_9236_()!=s;}
    /**
     * Friendly means the caster or any entity tagged lbm_ally, including allies of other players,
     * because spawnAlly gives that tag to every ally it creates. Every damage, push and pull
     * filter in the class relies on this check.
     */
    private static boolean friend(Entity e,Player u){return e==u||e.m_19880_().contains("lbm_ally");}
    /**
     * Overwrites the entity's motion vector and raises two of its flags; push builds on this to
     * add to the motion instead of replacing it.
     */
    private static void launch(Entity e,double x,double y,double z){e.m_20334_(x,y,z);e.f_19864_=true;e.f_19812_=true;}
    /**
     * Reads the current motion and adds the offsets, so repeated pushes build up while launch
     * starts over from the given vector.
     */
    private static void push(Entity e,double x,double y,double z){Vec3 v=e.m_20184_();launch(e,v.f_82479_+x,v.f_82480_+y,v.f_82481_+z);}

    /**
     * Result of aim: eye position, look direction, distance travelled, and the point where the ray
     * stopped.
     */
    private record Beam(Vec3 eye,Vec3 dir,double len,Vec3 impact){}
    /**
     * Ray-casts 96 blocks from the eye against block colliders and ignores fluids. On a miss the
     * length is 96 and the impact is the far end of the ray, so a beam always has an end point.
     */
    private static Beam aim(ServerLevel s,Player u){
        Vec3 eye=u.m_146892_(),dir=u.m_20154_(),end=eye.m_82549_(dir.m_82490_(96));
        BlockHitResult h=s.m_45547_(new ClipContext(eye,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,u));
        boolean miss=h.m_6662_()==HitResult.Type.MISS;
        double len=miss?96:eye.m_82554_(h.m_82450_());
        return new Beam(eye,dir,len,miss?end:h.m_82450_());
    }
    /**
     * Returns two unit vectors that are perpendicular to d and to each other, used to place
     * circles around a beam axis. The helper axis switches to X when d is nearly vertical (|y|
     * above .95), because a cross product with a nearly parallel vector would be close to zero.
     * Example: d=(0,0,1) gives r=(-1,0,0) and v=(0,1,0).
     */
    private static Vec3[] basis(Vec3 d){
        Vec3 up=Math.abs(d.f_82480_)>.95?new Vec3(1,0,0):new Vec3(0,1,0);
        Vec3 r=d.m_82537_(up).m_82541_(), v=r.m_82537_(d).m_82541_();
        return new Vec3[]{r,v};
    }
    /**
     * Aim result: the chosen point and, when an entity was picked, that entity; entity is null
     * when only a block or empty air was found.
     */
    private record Target(Vec3 pos,LivingEntity entity){}
    /**
     * Casts a block ray of the given range, then checks each living entity other than u in the
     * ray's box grown by 2. The entity's centre is projected onto the ray at distance t; it is
     * skipped when behind the eye or beyond the current best. It is accepted when its distance
     * from the ray is at most 1.5 plus half its width. bestT shrinks with each hit, so the nearest
     * entity along the ray wins. Example: a centre 10 along the ray and 1 off it, width .6, passes
     * because 1 ≤ 1.8.
     */
    private static Target pickTarget(ServerLevel s,Player u,double range){
        Vec3 eye=u.m_146892_(),dir=u.m_20154_(),end=eye.m_82549_(dir.m_82490_(range));
        BlockHitResult h=s.m_45547_(new ClipContext(eye,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,u));
        boolean miss=h.m_6662_()==HitResult.Type.MISS;
        double bestT=miss?range:eye.m_82554_(h.m_82450_());
        LivingEntity best=null;
        for(LivingEntity e:s.m_6443_(LivingEntity.class,new AABB(eye,end).m_82400_(2),x->x!=u)){
            Vec3 c=e.m_20182_().m_82520_(0,e.m_20206_()/2f,0);
            double t=c.m_82546_(eye).m_82526_(dir);
            if(t<0||t>bestT)continue;
            if(eye.m_82549_(dir.m_82490_(t)).m_82554_(c)<=1.5+e.m_20205_()/2){best=e;bestT=t;}
        }
        // An entity hit reports its mid-height point; otherwise the block hit point or the ray's
        // far end is returned, with a null entity.
        if(best!=null)return new Target(best.m_20182_().m_82520_(0,best.m_20206_()/2f,0),best);
        return new Target(miss?end:h.m_82450_(),null);
    }

    // ===================================================== 0 OMEGA ULTIMATE
    private static final String[] BEAM_BLOCKS={"minecraft:yellow_stained_glass","minecraft:yellow_stained_glass","minecraft:yellow_concrete","minecraft:white_concrete"};
    /**
     * Widths by index for BEAM_BLOCKS, from the outer 6.0 layer to the inner 0.8 core. Both arrays
     * must keep the same length, because beamTick walks one with the index of the other.
     */
    private static final double[] BEAM_WIDTHS={6.0,3.4,1.7,0.8};

    /**
     * Lays out the whole beam timeline at once: charge steps at delays 1 to 30, fireStart at 31,
     * 36 beam steps at delays 31 to 66, and the finale at 68. The id ties every block_display of
     * this cast to one tag.
     */
    private void omegaBeam(ServerLevel s,Player u){
        msg(u,"§e§l⚡ CHARGING YELLOW LASER BEAM... ⚡");
        final int chg=30,dur=36; int id=++idCounter;
        // Effect f_19597_ on the caster lasts 35, a little longer than the 30-step charge.
        u.m_7292_(new MobEffectInstance(MobEffects.f_19597_,35,4,false,false));
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11736_,3f,.5f);
        Fx.screen(s,u.m_20182_(),48,0f,.5f,30,0xFFF07A);
        // tt is copied because the lambda can only capture an effectively final value; using t
        // would not compile.
        for(int t=0;t<chg;t++){int tt=t;Scheduler.later(t+1,()->chargeTick(s,u,tt,chg));}
        Scheduler.later(chg+1,()->fireStart(s,u));
        for(int t=0;t<dur;t++){int tt=t;Scheduler.later(chg+1+t,()->beamTick(s,u,tt,dur,id));}
        Scheduler.later(chg+dur+2,()->finale(s,u,id));
    }

    /**
     * p runs from 0 to 29/30, so the circle radius 6*(1-p)+0.4 shrinks from 6.4 toward 0.6. For
     * example, at t=15 p is .5 and r is 3.4. The 20 points lie in the plane from basis, 3.5 in
     * front of the eye and .3 lower, and turn by 0.5 radians per step. The orb scale 1+3p grows
     * toward 4.
     */
    private void chargeTick(ServerLevel s,Player u,int t,int chg){
        if(gone(s,u))return; float p=(float)t/chg; Vec3 d=u.m_20154_();
        Vec3 c=u.m_146892_().m_82549_(d.m_82490_(3.5)).m_82520_(0,-0.3,0); Vec3[] ax=basis(d);
        double r=6*(1-p)+0.4;
        for(int i=0;i<20;i++){double a=2*Math.PI*i/20+t*0.5;
            Vec3 o=ax[0].m_82490_(Math.cos(a)*r).m_82549_(ax[1].m_82490_(Math.sin(a)*r));
            Fx.burst(s,GOLD,c.f_82479_+o.f_82479_,c.f_82480_+o.f_82480_,c.f_82481_+o.f_82481_,1,0,0,0,0);
            if(i%3==0)Fx.burst(s,ParticleTypes.f_123810_,c.f_82479_+o.f_82479_,c.f_82480_+o.f_82480_,c.f_82481_+o.f_82481_,1,0,0,0,0);}
        DustParticleOptions orb=new DustParticleOptions(new Vector3f(1,.92f,.1f),1+3*p);
        Fx.burst(s,orb,c.f_82479_,c.f_82480_,c.f_82481_,6,.4,.4,.4,0);
        if(t%4==0)Fx.sound(s,u.m_20183_(),SoundEvents.f_11871_,1.5f,.5f+1.5f*p);
        // Fires once, at t=26, four steps before the charge ends.
        if(t==chg-4)Fx.screen(s,u.m_20182_(),48,.35f,1.2f,6,0xFFF07A);
    }

    /**
     * Runs once at delay 31, the same delay as the first beamTick; m is the same point 3.5 ahead
     * of the eye that the beam starts from.
     */
    private void fireStart(ServerLevel s,Player u){
        if(gone(s,u))return; msg(u,"§e§l⚡ YELLOW LASER BEAM FIRED! ⚡");
        Vec3 m=u.m_146892_().m_82549_(u.m_20154_().m_82490_(3.5));
        Fx.sound(s,u.m_20183_(),SoundEvents.f_215771_,4f,.7f); Fx.sound(s,u.m_20183_(),SoundEvents.f_12090_,3f,1.4f);
        Fx.burst(s,ParticleTypes.f_123747_,m.f_82479_,m.f_82480_,m.f_82481_,1,0,0,0,0);
        Fx.burst(s,ParticleTypes.f_235902_,m.f_82479_,m.f_82480_,m.f_82481_,1,0,0,0,0);
        Fx.screen(s,u.m_20182_(),80,.6f,2f,18,0xFFF07A);
    }

    /**
     * Builds the display's transformation. The rotation q turns local +Z onto the beam direction;
     * the unit cube is scaled to w by w by len. The translation (-w/2,-w/2,0) is rotated by q as
     * well, so the box is centred on the axis and not hanging off one corner. Example: w=6 gives a
     * pre-rotation offset of (-3,-3,0). Locale.ROOT keeps '.' as the decimal separator, which the
     * command text needs.
     */
    private static String transformSnbt(Quaternionf q,double w,double len){
        Vector3f tr=new Vector3f((float)(-w/2),(float)(-w/2),0);q.transform(tr);
        return String.format(Locale.ROOT,"transformation:{left_rotation:[%.5ff,%.5ff,%.5ff,%.5ff],right_rotation:[0f,0f,0f,1f],scale:[%.4ff,%.4ff,%.4ff],translation:[%.4ff,%.4ff,%.4ff]}",q.x,q.y,q.z,q.w,w,w,len,tr.x,tr.y,tr.z);
    }

    /**
     * Calls aim again every step, so the beam follows where the player looks. The drawn length is
     * the hit distance minus the 3.5 offset, with .5 as the minimum.
     */
    private void beamTick(ServerLevel s,Player u,int t,int dur,int id){
        if(gone(s,u))return; Beam b=aim(s,u); Vec3 d=b.dir();
        Vec3 origin=b.eye().m_82549_(d.m_82490_(3.5)).m_82520_(0,-0.3,0);
        double len=Math.max(.5,b.len()-3.5);
        // Width ramps in over four steps and out over the last four: t=0 gives .25, t=3 gives 1,
        // t=32 gives 1, and t=35 gives .25.
        double grow=Math.min(1,(t+1)/4.0); if(t>=dur-4)grow=Math.min(grow,(dur-t)/4.0);
        // Pulse swings the width by up to 6% either way, so widths never rise above 1.06 times the
        // base values.
        double pulse=1+.06*Math.sin(t*1.7);
        // Shortest rotation from +Z to the current direction, shared by all four layers of this
        // step.
        Quaternionf q=new Quaternionf().rotationTo(0,0,1,(float)d.f_82479_,(float)d.f_82480_,(float)d.f_82481_);
        for(int k=0;k<BEAM_BLOCKS.length;k++){
            double w=BEAM_WIDTHS[k]*grow*pulse; String tf=transformSnbt(q,w,len);
            // Step 0 summons one display per layer, tagged lbm_beam, lbm<id> and lbm<id>_<k>.
            // Later steps merge a new transformation into the display with the k-specific tag and
            // an interpolation of 1, so each layer keeps its own width.
            if(t==0)Fx.cmd(s,String.format(Locale.ROOT,
                "summon minecraft:block_display %.3f %.3f %.3f {block_state:{Name:\"%s\"},Tags:[\"lbm_beam\",\"lbm%d\",\"lbm%d_%d\"],view_range:4f,brightness:{sky:15,block:15},%s}",
                origin.f_82479_,origin.f_82480_,origin.f_82481_,BEAM_BLOCKS[k],id,id,k,tf));
            else Fx.cmd(s,String.format(Locale.ROOT,"data merge entity @e[tag=lbm%d_%d,limit=1] {%s,start_interpolation:0,interpolation_duration:1}",id,k,tf));}
        // Moves all four displays of this cast to the new origin, because the transformation
        // places them relative to their own position.
        if(t>0)Fx.cmd(s,String.format(Locale.ROOT,"tp @e[tag=lbm%d] %.3f %.3f %.3f",id,origin.f_82479_,origin.f_82480_,origin.f_82481_));
        Vec3[] ax=basis(d);
        // Samples the beam every 1.5 from 3.5 out to the hit distance. idx is dd/1.5 truncated, so
        // even samples get a spiral of two opposite points of radius 3*grow, and every third
        // sample gets a second burst.
        for(double dd=3.5;dd<=b.len();dd+=1.5){
            Vec3 p=b.eye().m_82549_(d.m_82490_(dd)).m_82520_(0,-0.3,0); int idx=(int)(dd/1.5);
            if(idx%2==0)Fx.burst(s,ParticleTypes.f_175830_,p.f_82479_,p.f_82480_,p.f_82481_,2,2,2,2,.3);
            if(idx%3==0)Fx.burst(s,ParticleTypes.f_123810_,p.f_82479_,p.f_82480_,p.f_82481_,1,1.2,1.2,1.2,.03);
            if(idx%2==0){
                double a=dd*0.9+t*0.9;
                for(int k=0;k<2;k++){double aa=a+k*Math.PI;double rr=3.0*grow;
                    Vec3 o=ax[0].m_82490_(Math.cos(aa)*rr).m_82549_(ax[1].m_82490_(Math.sin(aa)*rr));
                    Fx.burst(s,GOLD,p.f_82479_+o.f_82479_,p.f_82480_+o.f_82480_,p.f_82481_+o.f_82481_,1,0,0,0,0);}}
        }
        // Hits on steps 0, 4, ... 32: nine passes of 70 within radius 4.5 of the beam line.
        if(t%4==0)damageAlong(s,u,b,70f,4.5);
        Vec3 im=b.impact();
        Fx.burst(s,ParticleTypes.f_123744_,im.f_82479_,im.f_82480_+.3,im.f_82481_,14,2,.6,2,.08);
        Fx.burst(s,ParticleTypes.f_123756_,im.f_82479_,im.f_82480_+.3,im.f_82481_,3,2,.3,2,0);
        Fx.burst(s,ParticleTypes.f_123755_,im.f_82479_,im.f_82480_+.3,im.f_82481_,7,2,.8,2,.04);
        Fx.burst(s,YELLOW,im.f_82479_,im.f_82480_+.5,im.f_82481_,14,2.2,.8,2.2,0);
        // The Fx.ring value 2+(t%10)*.8 cycles from 2.0 to 9.2 and starts over every ten steps.
        if(t%2==0)Fx.ring(s,YELLOW,im.f_82479_,im.f_82480_+.2,im.f_82481_,2+(t%10)*.8,20);
        // 31 bursts stacked every 2 blocks from the impact point up to 60 above it.
        for(double y=0;y<=60;y+=2)Fx.burst(s,YELLOW,im.f_82479_,im.f_82480_+y,im.f_82481_,4,.9,.1,.9,0);
        if(t%6==0)Fx.sound(s,u.m_20183_(),SoundEvents.f_11913_,2f,.5f);
    }

    /**
     * Finds entities in the segment's box grown by radius+.5. For each one the projection of its
     * centre is clamped to [0,len] to get the nearest point on the segment, and it is hit only
     * when that point is within radius. Example: radius 4.5 hits a centre 3 off the line and
     * misses one 5 off. Hits take dmg with the caster as source, are passed 10 through m_20254_,
     * and are pushed .8 along the beam's horizontal direction and .3 up.
     */
    private void damageAlong(ServerLevel s,Player u,Beam b,float dmg,double radius){
        Vec3 end=b.eye().m_82549_(b.dir().m_82490_(b.len()));
        List<LivingEntity> es=s.m_6443_(LivingEntity.class,new AABB(b.eye(),end).m_82400_(radius+.5),e->!friend(e,u));
        for(LivingEntity e:es){
            Vec3 c=e.m_20182_().m_82520_(0,e.m_20206_()/2f,0);
            double t=Mth.m_14008_(c.m_82546_(b.eye()).m_82526_(b.dir()),0,b.len());
            Vec3 point=b.eye().m_82549_(b.dir().m_82490_(t));
            if(point.m_82554_(c)<=radius){
                e.m_6469_(s.m_269111_().m_269104_(u,u),dmg); e.m_20254_(10);
                push(e,b.dir().f_82479_*.8,.3,b.dir().f_82481_*.8);
                Fx.burst(s,ParticleTypes.f_123813_,e.m_20185_(),e.m_20186_()+e.m_20206_()/2,e.m_20189_(),1,0,0,0,0);}
        }
    }

    /**
     * The kill command runs before the gone check, so this cast's displays are removed even when
     * the caster has left the level or died.
     */
    private void finale(ServerLevel s,Player u,int id){
        Fx.cmd(s,"kill @e[tag=lbm"+id+"]"); if(gone(s,u))return;
        // Aims again so the blast lands where the player looks at the end, not where the beam
        // first hit.
        Beam b=aim(s,u); Vec3 im=b.impact();
        // Power 8 at the impact point with ExplosionInteraction.NONE.
        s.m_254849_(u,im.f_82479_,im.f_82480_,im.f_82481_,8f,Level.ExplosionInteraction.NONE);
        Fx.epicImpact(s,im,YELLOW,ParticleTypes.f_175830_,10.5,0xFFF07A);
        Fx.sound(s,u.m_20183_(),SoundEvents.f_12090_,4f,.6f);
        // Last pass along the final aim: 100 within radius 6, both larger than the 70 and 4.5 of
        // the running beam.
        damageAlong(s,u,b,100f,6.0);
        // Four Fx.ring radii 2, 6, 10 and 14 at delays 1, 3, 5 and 7; r is declared inside the
        // loop so each lambda captures its own value.
        for(int k=0;k<4;k++){double r=2+k*4;Scheduler.later(k*2+1,()->{
            Fx.ring(s,YELLOW,im.f_82479_,im.f_82480_+.3,im.f_82481_,r,28);
            Fx.ring(s,ParticleTypes.f_123810_,im.f_82479_,im.f_82480_+.6,im.f_82481_,r,20);});}
    }

    // ===================================================== 1 LIGHTNING STORM
    private void lightningStorm(ServerLevel s,Player u){
        // The 24 strike points are picked at cast time around the caster's position then, so later
        // strikes do not follow the player.
        msg(u,"§b§l24-STRIKE LIGHTNING — RANDOM AREA!");
        for(int i=0;i<24;i++){
            // Random angle and a distance of 4 to 11 from the caster.
            double a=s.f_46441_.m_188500_()*Math.PI*2, r=4+s.f_46441_.m_188500_()*7;
            Vec3 p=u.m_20182_().m_82520_(Math.cos(a)*r,0,Math.sin(a)*r);
            // Strikes 0, 4, 8, 12, 16 and 20, six in all, get the extra Fx.screen call.
            boolean flashStrike=i%4==0;
            // Each strike has a marker step at delay i*2+1 and a strike step at i*2+8, seven
            // later; strikes start two apart, so markers and bolts overlap in time.
            Scheduler.later(i*2+1,()->{if(gone(s,u))return;
                Fx.ring(s,ParticleTypes.f_175830_,p.f_82479_,p.f_82480_+.1,p.f_82481_,2.0,24);
                Fx.sound(s,u.m_20183_(),SoundEvents.f_144243_,1.5f,1.8f);});
            Scheduler.later(i*2+8,()->{if(gone(s,u))return;
                // m_20615_ may return null, so the bolt is only positioned and added when creation
                // succeeded.
                LightningBolt bolt=EntityType.f_20465_.m_20615_(s);
                if(bolt!=null){bolt.m_6027_(p.f_82479_,p.f_82480_,p.f_82481_);s.m_7967_(bolt);}
                Fx.burst(s,ParticleTypes.f_123747_,p.f_82479_,p.f_82480_+.8,p.f_82481_,1,0,0,0,0);
                Fx.burst(s,ParticleTypes.f_175830_,p.f_82479_,p.f_82480_+1,p.f_82481_,18,.45,.9,.45,.25);
                Fx.line(s,ParticleTypes.f_175830_,p.f_82479_,p.f_82480_+10,p.f_82481_,p.f_82479_+(s.f_46441_.m_188500_()-.5)*1.5,p.f_82480_+1,p.f_82481_+(s.f_46441_.m_188500_()-.5)*1.5,7);
                Fx.ring(s,ParticleTypes.f_175830_,p.f_82479_,p.f_82480_+.1,p.f_82481_,1.6,14);
                Fx.ring(s,ParticleTypes.f_123810_,p.f_82479_,p.f_82480_+.15,p.f_82481_,2.5,12);
                if(flashStrike)Fx.screen(s,p,64,.28f,.7f,8,0xBFE9FF);
            });
        }
    }

    // ===================================================== 2 METEOR SHOWER
    private void meteorShower(ServerLevel s,Player u){
        // The target is a fixed point 18 blocks along the look vector from the eye at cast time,
        // with no ray cast, so it can be inside a block.
        msg(u,"§c§l8-FIREBALL METEOR SHOWER!"); Vec3 target=u.m_146892_().m_82549_(u.m_20154_().m_82490_(18));
        // fbs is shared with trail, which starts now while fireballs are added later as their
        // steps run.
        List<LargeFireball> fbs=new ArrayList<>(); Fx.screen(s,u.m_20182_(),64,.3f,.8f,20,0xFF7A1A);
        // Each fireball starts up to 6 blocks from the target horizontally and 25 to 33 above it;
        // spawn steps fall at delays 1, 5, ... 29.
        for(int i=0;i<8;i++){Vec3 st=target.m_82520_((s.f_46441_.m_188500_()-.5)*12,25+s.f_46441_.m_188500_()*8,(s.f_46441_.m_188500_()-.5)*12);
            // Built with the caster as owner, a straight-down direction (0,-1.2,0) and a final
            // argument of 2, then placed at st.
            Scheduler.later(i*4+1,()->{LargeFireball fb=new LargeFireball(s,u,0,-1.2,0,2);fb.m_6034_(st.f_82479_,st.f_82480_,st.f_82481_);s.m_7967_(fb);fbs.add(fb);Fx.burst(s,ParticleTypes.f_123744_,st.f_82479_,st.f_82480_,st.f_82481_,16,.45,.45,.45,.08);Fx.sound(s,u.m_20183_(),SoundEvents.f_11705_,2f,.6f);});}
        // 70 steps give the trail 71 runs in total, which covers the last spawn at delay 29.
        trail(s,fbs,70);
    }

    /**
     * On even counts, fireballs still present get trail bursts. One that has been removed gets a
     * single impact at its last position and is then taken out of the list, so the impact plays
     * once. It loops over a copy because the loop removes from list. It re-queues itself with t-1
     * until t reaches 0.
     */
    private void trail(ServerLevel s,List<LargeFireball> list,int t){
        if(t%2==0)for(LargeFireball fb:new ArrayList<>(list)){
            if(!fb.m_213877_()){Fx.burst(s,ParticleTypes.f_123744_,fb.m_20185_(),fb.m_20186_(),fb.m_20189_(),3,.22,.22,.22,.02);Fx.burst(s,ParticleTypes.f_123755_,fb.m_20185_(),fb.m_20186_(),fb.m_20189_(),1,.18,.18,.18,.01);if(t%12==0)Fx.burst(s,ParticleTypes.f_123756_,fb.m_20185_(),fb.m_20186_(),fb.m_20189_(),1,.08,.08,.08,0);continue;}
            Vec3 impact=new Vec3(fb.m_20185_(),fb.m_20186_(),fb.m_20189_());
            DustParticleOptions ember=new DustParticleOptions(new Vector3f(1f,.28f,.045f),1.7f);
            Fx.epicImpact(s,impact,ember,ParticleTypes.f_123744_,4.8,0xFF7A1A);
            Fx.sound(s,BlockPos.m_274561_(impact.f_82479_,impact.f_82480_,impact.f_82481_),SoundEvents.f_11913_,2.2f,.78f);
            list.remove(fb);
        }
        if(t>0)Scheduler.later(1,()->trail(s,list,t-1));
    }

    // ===================================================== 3 HEALING NOVA
    private void healingNova(ServerLevel s,Player u){
        // Caster effects come first; the loop on 320 covers the caster as well, so the caster's
        // effect f_19605_ is then replaced by the loop's amplifier 3 version.
        msg(u,"§a§lAREA HEAL & CLEANSE!");
        u.m_7292_(new MobEffectInstance(MobEffects.f_19605_,200,2));
        u.m_7292_(new MobEffectInstance(MobEffects.f_19617_,600,3));
        u.m_7292_(new MobEffectInstance(MobEffects.f_19606_,200,1));
        // Sets the caster's health to the value read from m_21233_.
        u.m_21153_(u.m_21233_());
        // Every living entity within 18 of the caster's block position is included, with no friend
        // filter, so hostile mobs in range are healed and cleansed the same way.
        for(LivingEntity e:s.m_6443_(LivingEntity.class,new AABB(u.m_20183_()).m_82400_(18),x->x.m_6084_())){
            e.m_21153_(e.m_21233_());
            e.m_21195_(MobEffects.f_19614_);e.m_21195_(MobEffects.f_19615_);e.m_21195_(MobEffects.f_19597_);
            e.m_7292_(new MobEffectInstance(MobEffects.f_19605_,240,3));e.m_7292_(new MobEffectInstance(MobEffects.f_19617_,400,1));
        }
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11739_,2f,1.2f); Fx.screen(s,u.m_20182_(),32,.3f,0,1,0x66FF99);
        // Ten steps at delays 1, 3, ... 19 with an Fx.ring radius of .6+tt*.65, from .6 up to
        // 6.45. Each step reads the caster's current position, so the effect moves with them.
        for(int t=0;t<10;t++){int tt=t;Scheduler.later(t*2+1,()->{
            if(gone(s,u))return;double x=u.m_20185_(),y=u.m_20186_(),z=u.m_20189_();
            Fx.ring(s,ParticleTypes.f_123748_,x,y+.1,z,.6+tt*.65,24);
            if(tt%2==0)Fx.ring(s,GREEN,x,y+.2,z,.6+tt*.65,20);
            double a=tt*.7;Fx.burst(s,GOLD,x+Math.cos(a),y+tt*.12,z+Math.sin(a),1,.05,.05,.05,0);
            if(tt==9)Fx.burst(s,ParticleTypes.f_123750_,x,y+1.5,z,14,.5,.6,.5,.08);});}
    }

    // ===================================================== 4 SKY LAUNCH
    private void skyLaunch(ServerLevel s,Player u){
        // push adds 2.2 upward to the current motion, so a player who is already rising or falling
        // ends up with a different final speed.
        msg(u,"§d§lUPWARD LAUNCH + SLOW FALL!"); push(u,0,2.2,0);
        u.m_7292_(new MobEffectInstance(MobEffects.f_19591_,300,0));
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11932_,2f,1); Fx.screen(s,u.m_20182_(),48,.5f,2f,8,0xFFFFFF);
        for(int k=1;k<=4;k++)Fx.ring(s,ParticleTypes.f_123796_,u.m_20185_(),u.m_20186_()+.1,u.m_20189_(),k,32);
        /* Particle trail that follows the player while airborne */
        for(int t=0;t<25;t++){int tt=t;Scheduler.later(t+1,()->{if(gone(s,u))return;
            // Reads the position at each of the 25 steps (delays 1 to 25) so the trail follows the
            // player in the air.
            double x=u.m_20185_(),y=u.m_20186_(),z=u.m_20189_();
            Fx.burst(s,ParticleTypes.f_123815_,x,y,z,6,.2,.1,.2,.05);
            Fx.burst(s,ParticleTypes.f_123796_,x,y,z,4,.3,.1,.3,.02);
            Fx.burst(s,ParticleTypes.f_123744_,x,y,z,3,.15,.05,.15,.02);
            // Steps 0, 5, 10, 15 and 20 add an Fx.ring of radius 1 to 3.
            if(tt%5==0)Fx.ring(s,ParticleTypes.f_123810_,x,y,z,1+tt*.1,20);
        });}
    }

    // ===================================================== 5 ITEM RAIN
    private void itemRain(ServerLevel s,Player u){
        // Every registered item except air, rebuilt on each cast.
        List<Item> all=new ArrayList<>();for(Item i:ForgeRegistries.ITEMS){if(i!=Items.f_41852_)all.add(i);}
        // all.size() is the number of registered items minus air, counted on every cast.
        msg(u,"§6§lRANDOM ITEM RAIN! (30 drops from "+all.size()+" registered items)");
        // base is fixed at cast time, so drops land around the cast point even if the caster
        // moves.
        Vec3 base=u.m_20182_();
        Fx.sound(s,u.m_20183_(),SoundEvents.f_12275_,2f,1); Fx.screen(s,base,32,.35f,.6f,10,0xFFD84A);
        // Seven steps at delays 1, 3, ... 13, each with five bursts from 1 to 13 above base; only
        // the step with tick 12 adds the extra burst.
        for(int t=0;t<14;t+=2){int tick=t;Scheduler.later(t+1,()->{
            for(double y=1;y<=13;y+=3)Fx.burst(s,GOLD,base.f_82479_,base.f_82480_+y,base.f_82481_,1,.25,0,.25,0);
            if(tick==12)Fx.burst(s,ParticleTypes.f_123767_,base.f_82479_,base.f_82480_+1,base.f_82481_,24,1,1,1,.12);});}
        for(int i=0;i<30;i++){
            Item it=all.get(s.f_46441_.m_188503_(all.size()));
            // Count is 1 plus a random value below min(max stack size, 16). For example, a max of
            // 64 gives 1 to 16 and a max of 1 gives exactly 1. Math.max(1, …) keeps the bound at 1
            // or more, which m_188503_ requires.
            int count=1+s.f_46441_.m_188503_(Math.max(1,Math.min(it.m_41459_(),16)));
            ItemStack st=new ItemStack(it,count);
            // Drops start within 3 blocks of base horizontally and 5 to 8 above it.
            double x=base.f_82479_+(s.f_46441_.m_188500_()-.5)*6,z=base.f_82481_+(s.f_46441_.m_188500_()-.5)*6,y=base.f_82480_+5+s.f_46441_.m_188500_()*3;
            // The stack and position are fixed now; the 30 drops enter the world at delays 2, 4,
            // ... 60.
            Scheduler.later(i*2+2,()->{s.m_7967_(new ItemEntity(s,x,y,z,st));Fx.burst(s,ParticleTypes.f_123767_,x,y,z,4,.16,.16,.16,.2);});
        }
    }

    // ===================================================== 6 GRAVITY WARP
    private void gravityWarp(ServerLevel s,Player u){
        // The centre comes from pickTarget within 48, so it is an entity's mid-height or the block
        // the player looks at.
        msg(u,"§5§lGRAVITY LIFT & SLAM!"); Target tg=pickTarget(s,u,48); Vec3 c=tg.pos(); double r=14;
        // Victims are fixed once: non-friends whose squared distance to c is at most 196, a sphere
        // of radius 14 inside the box. Anyone who walks in later is not affected.
        final List<LivingEntity> vs=s.m_6443_(LivingEntity.class,new AABB(c,c).m_82400_(r),e->!friend(e,u)&&e.m_20238_(c)<=r*r);
        DustParticleOptions purple=new DustParticleOptions(new Vector3f(.6f,.2f,1f),1.6f);
        Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_11736_,3f,.6f);
        Fx.screen(s,c,64,.3f,1f,10,0xAA66FF);
        for(LivingEntity e:vs){e.m_7292_(new MobEffectInstance(MobEffects.f_19620_,60,3,false,true));e.m_7292_(new MobEffectInstance(MobEffects.f_19619_,80,0,false,false));}
        // 18 steps at delays 1, 3, ... 35. rise is (tt%24)*.5, so it climbs to 11.5 at tt=22 and
        // drops back to 0 at tt=24.
        for(int t=0;t<36;t+=2){int tt=t;Scheduler.later(t+1,()->{
            double rise=(tt%24)*.5;
            for(int k=0;k<10;k++){double a=k*Math.PI*2/10+tt*.12,h=(k/10.0)*7;
                Fx.burst(s,purple,c.f_82479_+Math.cos(a)*r*.55,c.f_82480_+rise+h,c.f_82481_+Math.sin(a)*r*.55,1,0,0,0,0);}
            for(LivingEntity e:vs)if(e.m_6084_()&&tt%6==0)Fx.burst(s,ParticleTypes.f_123760_,e.m_20185_(),e.m_20186_()+e.m_20206_()/2,e.m_20189_(),2,.2,.3,.2,.08);
            if(tt%12==0)Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_11737_,1.6f,.6f);});}
        // The slam at delay 62 skips dead victims, removes effect f_19620_, sets a straight-down
        // velocity of -3.5, and applies 36.
        Scheduler.later(62,()->{
            for(LivingEntity e:vs){if(!e.m_6084_())continue;e.m_21195_(MobEffects.f_19620_);launch(e,0,-3.5,0);e.m_6469_(s.m_269111_().m_269425_(),36f);}
            Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_11913_,3.2f,.62f);
            Fx.epicImpact(s,c,purple,ParticleTypes.f_123760_,9.5,0xAA66FF);
            // Fx.ring radii 3, 6.2, 9.4 and 12.6 at delays 1, 3, 5 and 7 after the slam.
            for(int k=0;k<4;k++){double rr=3+k*3.2;Scheduler.later(k*2+1,()->Fx.ring(s,purple,c.f_82479_,c.f_82480_+.15,c.f_82481_,rr,18));}});
    }

    // ============================================= 7/10 ALLIES (VANILLA + MODDED MIX)
    private Mob spawnAlly(ServerLevel s,Player u,EntityType<?> type,Vec3 pos,boolean guardian){
        Entity e=null; try{e=type.m_20615_(s);}catch(Exception ignored){}
        if(!(e instanceof Mob m)) return null;
        // Placed at pos facing the caster's yaw with zero pitch.
        m.m_7678_(pos.f_82479_,pos.f_82480_,pos.f_82481_,u.m_146908_(),0);
        // The spawn-setup call is also wrapped, so a type that throws there is still spawned
        // without it.
        try{m.m_6518_(s,s.m_6436_(m.m_20183_()),MobSpawnType.MOB_SUMMONED,null,null);}catch(Exception ignored){}
        if(m instanceof IronGolem ig)ig.m_28887_(true);
        // lbm_ally makes friend treat the mob as friendly; the lbm_owner_<uuid> tag is what
        // allyCommand searches for.
        m.m_21530_(); m.m_20049_("lbm_ally"); m.m_20049_("lbm_owner_"+u.m_20148_());
        // Guardians get 2500 and amplifier 2, regular allies 1300 and amplifier 1. Both are longer
        // than the 1200 and 2400 countdowns that allyTick gets, but allyTick removes the mobs when
        // its countdown ends.
        int dur=guardian?2500:1300,amp=guardian?2:1;
        m.m_7292_(new MobEffectInstance(MobEffects.f_19600_,dur,amp)); m.m_7292_(new MobEffectInstance(MobEffects.f_19606_,dur,amp));
        m.m_7292_(new MobEffectInstance(MobEffects.f_19605_,dur,1)); m.m_7292_(new MobEffectInstance(MobEffects.f_19619_,dur,0,false,false));
        if(guardian){m.m_7292_(new MobEffectInstance(MobEffects.f_19617_,dur,4));m.m_7292_(new MobEffectInstance(MobEffects.f_19607_,dur,0));m.m_7292_(new MobEffectInstance(MobEffects.f_19596_,dur,1));m.m_6593_(Component.m_237113_("§b§lGuardian"));m.m_20340_(true);}
        // The target is cleared before the mob is added to the level, so it does not start with a
        // target from the spawn setup.
        m.m_6710_(null); s.m_7967_(m);
        // Bolt at the spawn point, created with m_20874_(true); m_20615_ can give null, which is
        // checked.
        LightningBolt bolt=EntityType.f_20465_.m_20615_(s); if(bolt!=null){bolt.m_6027_(pos.f_82479_,pos.f_82480_,pos.f_82481_);bolt.m_20874_(true);s.m_7967_(bolt);}
        Fx.ring(s,ParticleTypes.f_123745_,pos.f_82479_,pos.f_82480_+.1,pos.f_82481_,2.0,24);
        Fx.burst(s,ParticleTypes.f_123810_,pos.f_82479_,pos.f_82480_+1,pos.f_82481_,30,.3,1.2,.3,.1);
        Fx.burst(s,ParticleTypes.f_123760_,pos.f_82479_,pos.f_82480_+1,pos.f_82481_,40,.6,1,.6,.5);
        return m;
    }

    /**
     * Squad of five placed on a 3.5-block circle; the modded list is rebuilt from the registry on
     * each cast.
     */
    private void summonAllies(ServerLevel s,Player u){
        // Collect summonable, non-MISC entity types from other mods.
        List<EntityType<?>> modded=new ArrayList<>();
        // Only other mods' types: the minecraft and luckyblockmod namespaces are skipped, as are
        // MISC types and types that cannot be summoned.
        for(ResourceLocation key:ForgeRegistries.ENTITY_TYPES.getKeys()){
            String ns=key.m_135827_();
            if(ns.equals("minecraft")||ns.equals("luckyblockmod"))continue;
            EntityType<?> t=ForgeRegistries.ENTITY_TYPES.getValue(key);
            if(t==null||t.m_20674_()==MobCategory.MISC||!t.m_20654_())continue;
            modded.add(t);
        }
        // Vanilla fallback so the spell works with no mods installed.
        List<EntityType<?>> vanilla=List.of(EntityType.f_20460_,EntityType.f_20499_,EntityType.f_20499_,EntityType.f_20493_,EntityType.f_20460_);
        msg(u,modded.isEmpty()?"§b§lVANILLA FALLBACK ALLY SQUAD!":"§b§lMIXED MODDED + VANILLA ALLY SQUAD! ("+modded.size()+" mod mob types available)");
        int n=5;List<Mob> allies=new ArrayList<>();Set<UUID> ids=new HashSet<>();StringBuilder names=new StringBuilder();
        for(int i=0;i<n;i++){double a=2*Math.PI*i/n;Vec3 p=u.m_20182_().m_82520_(Math.cos(a)*3.5,0,Math.sin(a)*3.5);
            Mob m=null;
            /* First 4 slots are modded when available, last slot is always vanilla.
               Up to 6 attempts per slot; the last attempt uses the vanilla list. */
            for(int attempt=0;attempt<6&&m==null;attempt++){
                EntityType<?> t=(!modded.isEmpty()&&i<4&&attempt<5)
                    ?modded.get(s.f_46441_.m_188503_(modded.size()))
                    :vanilla.get(i%vanilla.size());
                m=spawnAlly(s,u,t,p,false);
            }
            if(m!=null){allies.add(m);ids.add(m.m_20148_());
                // Names of the allies that spawned, joined with commas for the chat line that
                // follows.
                if(names.length()>0)names.append(", ");names.append(m.m_6095_().m_20676_().getString());}}
        u.m_213846_(Component.m_237113_("§bSummoned: "+names));
        // Allies follow the player when their squared distance is above 100, meaning more than 10
        // blocks, for 1200 steps before allyTick removes them.
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11868_,3f,1f); allyTick(s,u,allies,ids,1200,100);
    }

    /**
     * Six iron golems at 60-degree spacing on a 4.5-block circle, each created as a guardian.
     */
    private void guardianLegion(ServerLevel s,Player u){
        msg(u,"§b§lUP TO 6 GOLEM GUARDS!"); List<Mob> allies=new ArrayList<>();Set<UUID> ids=new HashSet<>();int n=6;
        for(int i=0;i<n;i++){double a=2*Math.PI*i/n;Vec3 p=u.m_20182_().m_82520_(Math.cos(a)*4.5,0,Math.sin(a)*4.5);
            Mob m=spawnAlly(s,u,EntityType.f_20460_,p,true);if(m!=null){allies.add(m);ids.add(m.m_20148_());}}
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11868_,3f,.7f); Fx.screen(s,u.m_20182_(),48,.4f,2f,12,0x88DDFF);
        // Fx.ring radii 2, 4.5, 7, 9.5 and 12 at delays 1 to 5, at the caster's position when each
        // step runs.
        for(int k=0;k<5;k++){double r=2+k*2.5;Scheduler.later(k+1,()->Fx.ring(s,ParticleTypes.f_123810_,u.m_20185_(),u.m_20186_()+.2,u.m_20189_(),r,40));}
        // 2400 steps and a follow threshold of 36 squared, so golems come back once they are more
        // than 6 blocks away.
        allyTick(s,u,allies,ids,2400,36);
    }

    /**
     * One step of ally behaviour for one batch; t counts down, and fd2 is a squared follow
     * distance. Dead or removed allies are skipped. When t reaches 0, each living ally is removed
     * with m_146870_. Otherwise the step drops any target that is a player or a member of this
     * batch. If the caster's m_21188_ entity is alive, not a player and not in the batch, every
     * ally targets it.
     */
    private void allyTick(ServerLevel s,Player u,List<Mob> allies,Set<UUID> ids,int t,double fd2){
        boolean any=false; LivingEntity att=u.m_21188_();
        for(Mob m:allies){
            if(m.m_213877_()||!m.m_6084_())continue; any=true;
            if(t<=0){Fx.burst(s,ParticleTypes.f_123759_,m.m_20185_(),m.m_20186_()+1,m.m_20189_(),30,.5,.8,.5,.05);m.m_146870_();continue;}
            LivingEntity tgt=m.m_5448_();
            if(tgt instanceof Player||(tgt!=null&&ids.contains(tgt.m_20148_())))m.m_6710_(null);
            if(att!=null&&att.m_6084_()&&!(att instanceof Player)&&!ids.contains(att.m_20148_()))m.m_6710_(att);
            LivingEntity cur=m.m_5448_();
            // With no live target, a search runs every 5th step: the nearest live Enemy mob in the
            // ally's box grown by 20 that is not in this batch. If none is found and the ally is
            // beyond sqrt(fd2), it walks to the caster at speed 1.3.
            if(cur==null||!cur.m_6084_()){
                if(t%5==0){Mob near=null;double bd=Double.MAX_VALUE;
                    for(Mob b:s.m_6443_(Mob.class,m.m_20191_().m_82400_(20),x->x instanceof Enemy&&x.m_6084_()&&!ids.contains(x.m_20148_()))){double d=m.m_20280_(b);if(d<bd){bd=d;near=b;}}
                    if(near!=null)m.m_6710_(near); else if(m.m_20280_(u)>fd2)m.m_21573_().m_5624_(u,1.3);}
            }
        }
        // Re-queues while at least one ally was alive and t is above 0, so the removal at t=0 is
        // the final step. From 1200 that makes 1201 runs.
        if(any&&t>0)Scheduler.later(1,()->allyTick(s,u,allies,ids,t-1,fd2));
    }

    // ================================================ 8 ORBITAL STRIKE
    private static final String[] ORB_BLOCKS={"minecraft:cyan_stained_glass","minecraft:light_blue_stained_glass","minecraft:white_concrete"};
    /**
     * Widths by index for ORB_BLOCKS, from the outer 18 to the 5.5 core; both arrays must stay the
     * same length.
     */
    private static final double[] ORB_WIDTHS={18.0,11.0,5.5};

    /**
     * Upright box of width w and height h with no rotation. The translation centres it in X and Z
     * while Y starts at the display's position and extends upward.
     */
    private static String verticalBeamSnbt(double w,double h){
        return String.format(Locale.ROOT,"transformation:{left_rotation:[0f,0f,0f,1f],right_rotation:[0f,0f,0f,1f],scale:[%.4ff,%.4ff,%.4ff],translation:[%.4ff,0f,%.4ff]}",w,h,w,-w/2,-w/2);}

    /**
     * Target point within 128. Charge steps run at delays 1 to 32, beam steps at 33 to 74, and the
     * finale at 76. These steps never call gone, so the strike finishes at c even if the caster
     * leaves.
     */
    private void orbitalStrike(ServerLevel s,Player u){
        Target tg=pickTarget(s,u,128); Vec3 c=tg.pos();
        final int chg=32,dur=42; int id=++idCounter; BlockPos bp=BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_);
        DustParticleOptions cyan=new DustParticleOptions(new Vector3f(.3f,.9f,1f),2f);
        msg(u,"§b§lTARGETED ORBITAL BEAM CHARGING!");
        Fx.sound(s,bp,SoundEvents.f_11736_,4f,.5f);
        for(int t=0;t<chg;t++){int tt=t;Scheduler.later(t+1,()->{
            // The shrinking radius 12*(1-p)+1 goes from 13 toward about 1.4; a fixed 12 and a
            // fixed 4 are passed on the same even steps.
            float p=(float)tt/chg; double rr=12*(1-p)+1;
            if(tt%2==0){Fx.ring(s,cyan,c.f_82479_,c.f_82480_+.2,c.f_82481_,rr,24);
                Fx.ring(s,cyan,c.f_82479_,c.f_82480_+.2,c.f_82481_,12,24);
                Fx.ring(s,ParticleTypes.f_123810_,c.f_82479_,c.f_82480_+.3,c.f_82481_,4,12);}
            // Eleven points from 0 to 80 above c, every 8 blocks.
            for(double y=0;y<=80;y+=8)Fx.burst(s,ParticleTypes.f_123810_,c.f_82479_,c.f_82480_+y,c.f_82481_,1,.05,0,.05,0);
            if(tt%5==0)Fx.sound(s,bp,SoundEvents.f_11871_,3f,.5f+1.5f*p);
            // Runs once, at tt=27.
            if(tt==chg-5)Fx.screen(s,c,200,.4f,1.5f,6,0xBFEFFF);});}
        for(int t=0;t<dur;t++){int tt=t;Scheduler.later(chg+1+t,()->orbitalTick(s,u,c,cyan,tt,dur,id));}
        Scheduler.later(chg+dur+2,()->orbitalFinale(s,u,c,cyan,id));
    }

    /**
     * Width reaches 1 by t=1 and fades over the last six steps: t=36 gives 1 and t=41 gives 1/6.
     * Displays sit 2 below c with a height of 400.
     */
    private void orbitalTick(ServerLevel s,Player u,Vec3 c,DustParticleOptions cyan,int t,int dur,int id){
        double grow=Math.min(1,(t+1)/2.0); if(t>=dur-6)grow=Math.min(grow,(dur-t)/6.0);
        double pulse=1+.05*Math.sin(t*1.9);
        for(int k=0;k<ORB_BLOCKS.length;k++){double w=ORB_WIDTHS[k]*grow*pulse; String tf=verticalBeamSnbt(w,400);
            if(t==0)Fx.cmd(s,String.format(Locale.ROOT,"summon minecraft:block_display %.3f %.3f %.3f {block_state:{Name:\"%s\"},Tags:[\"lbm_beam\",\"lbm%d\",\"lbm%d_%d\"],view_range:8f,brightness:{sky:15,block:15},%s}",c.f_82479_,c.f_82480_-2,c.f_82481_,ORB_BLOCKS[k],id,id,k,tf));
            else if(t%2==0)Fx.cmd(s,String.format(Locale.ROOT,"data merge entity @e[tag=lbm%d_%d,limit=1] {%s,start_interpolation:0,interpolation_duration:2}",id,k,tf));}
        if(t==0){BlockPos bp=BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_);Fx.sound(s,bp,SoundEvents.f_215771_,6f,.5f);Fx.sound(s,bp,SoundEvents.f_12090_,6f,.8f);Fx.screen(s,c,180,.65f,3f,28,0xBFEFFF);}
        // Hits every third step (t=0 to 39, fourteen passes) for 60. The box reaches 6 below and
        // 60 above c, and a horizontal distance check (dx²+dz² ≤ 81) makes it a column of radius
        // 9.
        if(t%3==0){AABB box=new AABB(c.f_82479_-9,c.f_82480_-6,c.f_82481_-9,c.f_82479_+9,c.f_82480_+60,c.f_82481_+9);
            for(LivingEntity e:s.m_6443_(LivingEntity.class,box,x->!friend(x,u))){double dx=e.m_20185_()-c.f_82479_,dz=e.m_20189_()-c.f_82481_;if(dx*dx+dz*dz<=81){e.m_6469_(s.m_269111_().m_269104_(u,u),60f);e.m_20254_(10);push(e,0,.6,0);}}}
        Fx.burst(s,ParticleTypes.f_123744_,c.f_82479_,c.f_82480_+.3,c.f_82481_,9,3,.7,3,.06);
        Fx.burst(s,ParticleTypes.f_123756_,c.f_82479_,c.f_82480_+.3,c.f_82481_,2,2.5,.3,2.5,0);
        Fx.burst(s,ParticleTypes.f_123755_,c.f_82479_,c.f_82480_+.3,c.f_82481_,4,3,.8,3,.03);
        Fx.burst(s,cyan,c.f_82479_,c.f_82480_+.5,c.f_82481_,8,3,.8,3,0);
        if(t%3==0)Fx.ring(s,cyan,c.f_82479_,c.f_82480_+.2,c.f_82481_,3+(t%12)*1.0,24);
        if(t%6==0)for(double y=0;y<=40;y+=8)Fx.burst(s,ParticleTypes.f_175830_,c.f_82479_,c.f_82480_+y,c.f_82481_,1,2,.8,2,.2);
        if(t%6==0)Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_11913_,4f,.5f);
    }

    /**
     * Kills this cast's displays, then applies 100 to non-friends within 12 (squared distance 144)
     * inside a box that reaches 8 below and 20 above c.
     */
    private void orbitalFinale(ServerLevel s,Player u,Vec3 c,DustParticleOptions cyan,int id){
        Fx.cmd(s,"kill @e[tag=lbm"+id+"]");
        s.m_254849_(u,c.f_82479_,c.f_82480_,c.f_82481_,10f,Level.ExplosionInteraction.NONE);
        Fx.epicImpact(s,c,cyan,ParticleTypes.f_123810_,15,0xBFEFFF);
        Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_12090_,6f,.5f);
        AABB box=new AABB(c.f_82479_-12,c.f_82480_-8,c.f_82481_-12,c.f_82479_+12,c.f_82480_+20,c.f_82481_+12);
        for(LivingEntity e:s.m_6443_(LivingEntity.class,box,x->!friend(x,u))){if(e.m_20238_(c)>144)continue;e.m_6469_(s.m_269111_().m_269104_(u,u),100f);e.m_20254_(10);}
        // Fx.ring radii 3, 7, 11, 15 and 19, each paired with a second value of .78 times that
        // radius.
        for(int k=0;k<5;k++){double r=3+k*4;Scheduler.later(k*2+1,()->{Fx.ring(s,cyan,c.f_82479_,c.f_82480_+.3,c.f_82481_,r,18);Fx.ring(s,ParticleTypes.f_123810_,c.f_82479_,c.f_82480_+.6,c.f_82481_,r*.78,18);});}
    }

    // ===================================================== 9 AEGIS SHIELD
    private void aegisShield(ServerLevel s,Player u){
        msg(u,"§b§lPROJECTILE DEFLECTION FIELD ACTIVE!");
        // Queues 400 shield steps at delays 1 to 400 and a final shieldEnd at 402. Both paths go
        // through ENDED, so the shield ends only once.
        int id=++idCounter,dur=400;
        u.m_7292_(new MobEffectInstance(MobEffects.f_19606_,dur,2));
        u.m_7292_(new MobEffectInstance(MobEffects.f_19617_,dur,1));
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11736_,3f,1.4f);
        Fx.screen(s,u.m_20182_(),32,.4f,1f,8,0x88DDFF);
        for(int t=0;t<dur;t++){int tt=t;Scheduler.later(t+1,()->shieldTick(s,u,tt,dur,id));}
        Scheduler.later(dur+2,()->shieldEnd(s,u,id));
    }

    private void shieldTick(ServerLevel s,Player u,int t,int dur,int id){
        // Checked before gone: after an early end, the remaining queued steps stop here instead of
        // calling shieldEnd again.
        if(ENDED.contains(id))return;
        if(gone(s,u)){shieldEnd(s,u,id);return;}
        DustParticleOptions blue=new DustParticleOptions(new Vector3f(.4f,.85f,1f),1.5f);
        Vec3 c=u.m_20182_().m_82520_(0,1,0);
        // The cube is 6.5 on each side, centred horizontally on the player and starting 2.2 below
        // their feet; later steps move it every fourth step.
        if(t==0)Fx.cmd(s,String.format(Locale.ROOT,"summon minecraft:block_display %.3f %.3f %.3f {block_state:{Name:\"minecraft:light_blue_stained_glass\"},Tags:[\"lbm_beam\",\"lbm%d\"],view_range:4f,brightness:{sky:15,block:15},transformation:{left_rotation:[0f,0f,0f,1f],right_rotation:[0f,0f,0f,1f],scale:[6.5f,6.5f,6.5f],translation:[-3.25f,-2.2f,-3.25f]}}",u.m_20185_(),u.m_20186_(),u.m_20189_(),id));
        else if(t%4==0)Fx.cmd(s,String.format(Locale.ROOT,"tp @e[tag=lbm%d] %.3f %.3f %.3f",id,u.m_20185_(),u.m_20186_(),u.m_20189_()));
        // Places 14 points on a sphere of radius 3.5 around the chest point. yy runs evenly from
        // 1-1/14 to -(1-1/14), rr is the circle radius at that height, and the angle advances
        // 2.399963 radians per point while the whole set turns by .08 per step.
        if(t%4==0)for(int i=0;i<14;i++){double yy=1-2*(i+.5)/14,rr=Math.sqrt(1-yy*yy),a=i*2.399963+t*.08;
            double px=c.f_82479_+Math.cos(a)*rr*3.5,py=c.f_82480_+yy*3.5,pz=c.f_82481_+Math.sin(a)*rr*3.5;
            Fx.burst(s,blue,px,py,pz,1,0,0,0,0); if(i%5==0)Fx.burst(s,ParticleTypes.f_123810_,px,py,pz,1,0,0,0,0);}
        u.m_20095_();
        // Projectiles within 6.5 of the chest point that are not owned by the caster and not
        // tagged lbm_ally are turned straight outward. Their speed becomes the larger of 1.5 and
        // 1.2 times their current speed, plus .05 upward. They then get the caster through
        // m_5602_, the same call arrowStorm makes on its own projectiles. A projectile exactly at
        // the centre is sent straight up.
        for(Projectile p:s.m_6443_(Projectile.class,new AABB(c,c).m_82400_(7),x->x.m_19749_()!=u&&!x.m_19880_().contains("lbm_ally"))){
            if(p.m_20182_().m_82554_(c)>6.5)continue;
            Vec3 away=p.m_20182_().m_82546_(c);if(away.m_82556_()<.01)away=new Vec3(0,1,0);away=away.m_82541_();
            double sp=Math.max(1.5,p.m_20184_().m_82553_()*1.2);
            launch(p,away.f_82479_*sp,away.f_82480_*sp+.05,away.f_82481_*sp);
            p.m_5602_(u);
            Fx.burst(s,ParticleTypes.f_175830_,p.m_20185_(),p.m_20186_(),p.m_20189_(),12,.2,.2,.2,.3);
            Fx.sound(s,p.m_20183_(),SoundEvents.f_12346_,1.5f,1.2f);}
        // Every other step, Enemy mobs within the 6 box get a horizontal shove of 1.3 away from
        // the player plus .35 up. A mob at the exact centre is pushed along +X.
        if(t%2==0)for(Mob m:s.m_6443_(Mob.class,new AABB(c,c).m_82400_(6),x->x instanceof Enemy&&!x.m_19880_().contains("lbm_ally"))){
            Vec3 away=m.m_20182_().m_82546_(u.m_20182_());away=new Vec3(away.f_82479_,0,away.f_82481_);if(away.m_82556_()<.01)away=new Vec3(1,0,0);
            away=away.m_82541_().m_82490_(1.3);push(m,away.f_82479_,.35,away.f_82481_);
            Fx.burst(s,ParticleTypes.f_175830_,m.m_20185_(),m.m_20186_()+1,m.m_20189_(),6,.3,.5,.3,.2);}
        // Warning at step 360, forty steps before the scheduled end.
        if(t==dur-40)msg(u,"§c§lShield ending soon...");
    }

    /**
     * ENDED.add returns false for an id already present, so the kill and the closing burst run
     * once, whether shieldTick or the scheduled step gets there first.
     */
    private void shieldEnd(ServerLevel s,Player u,int id){if(!ENDED.add(id))return;
        Fx.cmd(s,"kill @e[tag=lbm"+id+"]");
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11983_,3f,.8f);
        Fx.burst(s,ParticleTypes.f_123810_,u.m_20185_(),u.m_20186_()+1,u.m_20189_(),80,3,2,3,.2);}

    // ===================================================== 11 BLACK HOLE
    private void blackHole(ServerLevel s,Player u){
        msg(u,"§8§lSUSTAINED BLACK HOLE PULL FIELD!");
        // The core is 1.5 above the picked point, so a ground hit still pulls toward a point in
        // the air.
        Target tg=pickTarget(s,u,60); Vec3 c=tg.pos().m_82520_(0,1.5,0);
        int id=++idCounter, dur=120;
        Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_11736_,4f,.5f);
        // The cube is 3 on each side and centred on c; it has no brightness field, unlike the beam
        // displays.
        Fx.cmd(s,String.format(Locale.ROOT,"summon minecraft:block_display %.3f %.3f %.3f {block_state:{Name:\"minecraft:black_concrete\"},Tags:[\"lbm_beam\",\"lbm%d\"],view_range:4f,transformation:{left_rotation:[0f,0f,0f,1f],right_rotation:[0f,0f,0f,1f],scale:[3f,3f,3f],translation:[-1.5f,-1.5f,-1.5f]}}",c.f_82479_,c.f_82480_,c.f_82481_,id));
        // 120 pull steps at delays 1 to 120 and holeEnd at 121, right after the last step. Nothing
        // here calls gone.
        for(int t=0;t<dur;t++){int tt=t;Scheduler.later(t+1,()->holeTick(s,u,c,tt));}
        Scheduler.later(dur+1,()->holeEnd(s,u,c,id));
    }

    private void holeTick(ServerLevel s,Player u,Vec3 c,int t){
        DustParticleOptions vio=new DustParticleOptions(new Vector3f(.5f,.1f,.9f),1.8f);
        // Three circles of nine points at radii 3, 5.6 and 8.2. They turn by .38, .32 and .26 per
        // step and bob up to .3 vertically.
        for(int ring=0;ring<3;ring++){double r=3+ring*2.6;for(int i=0;i<9;i++){double a=2*Math.PI*i/9+t*(.38-ring*.06);
            Fx.burst(s,vio,c.f_82479_+Math.cos(a)*r,c.f_82480_+Math.sin(a*2+t*.1)*.3,c.f_82481_+Math.sin(a)*r,1,0,0,0,0);}}
        if(t%2==0)Fx.burst(s,ParticleTypes.f_123760_,c.f_82479_,c.f_82480_,c.f_82481_,12,3,3,3,.55);
        if(t%4==0)Fx.burst(s,ParticleTypes.f_123765_,c.f_82479_,c.f_82480_,c.f_82481_,4,1.2,1.2,1.2,.04);
        for(LivingEntity e:s.m_6443_(LivingEntity.class,new AABB(c,c).m_82400_(16),x->!friend(x,u))){
            Vec3 mid=e.m_20182_().m_82520_(0,e.m_20206_()/2f,0); Vec3 to=c.m_82546_(mid); double d=to.m_82553_();
            // Entities within .5 of the centre are left alone, so normalizing the direction never
            // works on a near-zero vector.
            if(d<.5)continue;
            // Pull strength is min(.9, 6/(d+2)). For example, d=4 gives .9 (capped), d=10 gives
            // .5, and d=16 gives about .33, so far entities drift in and near ones are dragged.
            Vec3 pull=to.m_82541_().m_82490_(Math.min(.9,6.0/(d+2)));
            // New motion is half the old motion plus the pull, which damps any previous speed
            // instead of letting it build without limit.
            Vec3 v=e.m_20184_().m_82490_(.5).m_82549_(pull); launch(e,v.f_82479_,v.f_82480_,v.f_82481_);
            e.f_19789_=0f;
            // Every tenth step, entities closer than 3 take 8.
            if(d<3&&t%10==0)e.m_6469_(s.m_269111_().m_269425_(),8f);
        }
        if(t%10==0){Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_11737_,3f,.5f);Fx.screen(s,c,40,0,.8f,10,0x7733CC);}
    }

    /**
     * After the kill, blast power 6 with ExplosionInteraction.NONE. Every non-friend in the 16 box
     * is then launched 2.5 outward and .8 up and takes 40. An entity exactly at the centre is
     * thrown along +X.
     */
    private void holeEnd(ServerLevel s,Player u,Vec3 c,int id){
        Fx.cmd(s,"kill @e[tag=lbm"+id+"]");
        s.m_254849_(u,c.f_82479_,c.f_82480_,c.f_82481_,6f,Level.ExplosionInteraction.NONE);
        DustParticleOptions vio=new DustParticleOptions(new Vector3f(.64f,.22f,1f),2.1f);
        Fx.epicImpact(s,c,vio,ParticleTypes.f_123789_,9,0xAA66FF);
        Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_11913_,4f,.5f);
        for(LivingEntity e:s.m_6443_(LivingEntity.class,new AABB(c,c).m_82400_(16),x->!friend(x,u))){
            Vec3 away=e.m_20182_().m_82546_(c);away=away.m_82556_()<.01?new Vec3(1,0,0):away.m_82541_();
            launch(e,away.f_82479_*2.5,.8,away.f_82481_*2.5);e.m_6469_(s.m_269111_().m_269425_(),40f);}
        DustParticleOptions vio2=new DustParticleOptions(new Vector3f(.5f,.1f,.9f),2f);
        // Five Fx.ring radii from 2.5 to 14.9 in steps of 3.1 at delays 1 to 5.
        for(int ring=0;ring<5;ring++){double r=2.5+ring*3.1;Scheduler.later(ring+1,()->{Fx.ring(s,vio2,c.f_82479_,c.f_82480_+.1,c.f_82481_,r,18);Fx.ring(s,ParticleTypes.f_123789_,c.f_82479_,c.f_82480_+.4,c.f_82481_,r*.72,18);});}
    }

    // ===================================================== 12 FROST NOVA
    private void frostNova(ServerLevel s,Player u){
        // The centre is the caster's own position; there is no aim.
        msg(u,"§b§lFREEZE + 100K MAGIC HIT!"); Vec3 c=u.m_20182_(); double r=14;
        // Victims are non-friends within a sphere of radius 14, fixed at cast time.
        List<LivingEntity> vs=s.m_6443_(LivingEntity.class,new AABB(c,c).m_82400_(r),e->!friend(e,u)&&e.m_20238_(c)<=r*r);
        DustParticleOptions ice=new DustParticleOptions(new Vector3f(.6f,.9f,1f),1.8f);
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11983_,3f,.6f); Fx.screen(s,c,48,.5f,1.5f,10,0xBFEFFF);
        // Each victim gets two effects, m_146917_(300) and an immediate 100000.
        for(LivingEntity e:vs){e.m_7292_(new MobEffectInstance(MobEffects.f_19597_,100,6));e.m_7292_(new MobEffectInstance(MobEffects.f_19619_,100,0,false,false));e.m_146917_(300);e.m_6469_(s.m_269111_().m_269425_(),100000f);}
        // Seven Fx.ring radii of (t+1)*2, from 2 to 14, at delays 1 to 7.
        for(int t=0;t<7;t++){int tt=t;double rr=(t+1)*(r/7);Scheduler.later(t+1,()->{Fx.ring(s,ice,c.f_82479_,c.f_82480_+.3,c.f_82481_,rr,28);if(tt%2==0)Fx.ring(s,ParticleTypes.f_175821_,c.f_82479_,c.f_82480_+.6,c.f_82481_,rr,24);});}
        // At delay 10, victims still alive take 30 more.
        Scheduler.later(10,()->{for(LivingEntity e:vs){if(!e.m_6084_())continue;e.m_6469_(s.m_269111_().m_269425_(),30f);Fx.burst(s,ParticleTypes.f_175821_,e.m_20185_(),e.m_20186_()+e.m_20206_()/2,e.m_20189_(),18,.45,.6,.45,.12);}Fx.sound(s,u.m_20183_(),SoundEvents.f_11983_,3f,1.1f);});
    }

    // ===================================================== 13 TORNADO
    private void tornado(ServerLevel s,Player u){
        // 90 steps at delays 1 to 90 around a fixed centre within 50 of the aim. The steps never
        // call gone.
        msg(u,"§7§lHURRICANE LIFT & SPIN!"); Target tg=pickTarget(s,u,50); Vec3 c=tg.pos(); int dur=90;
        Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_12230_,3f,.5f);
        DustParticleOptions gray=new DustParticleOptions(new Vector3f(.8f,.8f,.85f),1.8f);
        for(int t=0;t<dur;t++){int tt=t;Scheduler.later(t+1,()->{
            // Five heights 0, 3, 6, 9 and 12 with radii 1, 2.44, 3.88, 5.32 and 6.76, two opposite
            // points each, so the funnel widens upward.
            for(int h=0;h<=12;h+=3){double r=1+h*.48;for(int k=0;k<2;k++){double a=tt*.42+h*.62+k*Math.PI;
                double px=c.f_82479_+Math.cos(a)*r,py=c.f_82480_+h*1.0,pz=c.f_82481_+Math.sin(a)*r;
                Fx.burst(s,tt%2==0?ParticleTypes.f_123796_:gray,px,py,pz,1,.03,.03,.03,.01);}}
            // Every fourth step, non-friends within a horizontal distance of 18 (the box reaches
            // 30 up and down) get a new velocity.
            if(tt%4==0)for(LivingEntity e:s.m_6443_(LivingEntity.class,new AABB(c,c).m_82377_(18,30,18),x->!friend(x,u))){
                double dx=e.m_20185_()-c.f_82479_,dz=e.m_20189_()-c.f_82481_,d=Math.sqrt(dx*dx+dz*dz);if(d>18)continue;
                // The velocity is .55 along the tangent (-dz,dx), .1 toward the centre and .2 up;
                // the distance is floored at .5 to avoid dividing by almost zero. Example: dx=4,
                // dz=0 gives (-.1, .2, .55).
                double len=Math.max(.5,d);double tx=-dz/len*.55,tz=dx/len*.55; launch(e,tx-dx/len*.1,.2,tz-dz/len*.1);e.f_19789_=0f;
                // tt is a multiple of 4 here, so only tt=0, 12, ... 84 do damage: eight hits of 5.
                if(tt%12==0)e.m_6469_(s.m_269111_().m_269425_(),5f);}
            if(tt%20==0){Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_12230_,3f,.6f);Fx.screen(s,c,40,0,.7f,20,0xDDDDDD);}});}
    }

    // ===================================================== 14 DRAGON FIRE
    private void dragonBreath(ServerLevel s,Player u){
        msg(u,"§6§lDRAGON FIRE CONE!");
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11894_,3f,.8f); Fx.screen(s,u.m_20182_(),48,.18f,.7f,20,0xFF7A1A);
        // 28 breath steps at delays 1 to 28, each reading the caster's current eye and look
        // vector.
        for(int t=0;t<28;t++){int tt=t;Scheduler.later(t+1,()->breathTick(s,u,tt));}
    }

    private void breathTick(ServerLevel s,Player u,int t){
        if(gone(s,u))return; Vec3 eye=u.m_146892_(),dir=u.m_20154_(); double len=22;
        // Eleven samples from 2 to 22 blocks ahead, each .3 below the line; the spread .3+.22d
        // grows from .74 at the mouth to 5.14 at the far end.
        for(double d=2;d<=len;d+=2){Vec3 p=eye.m_82549_(dir.m_82490_(d)).m_82520_(0,-.3,0);
            double spread=.3+d*.22;
            Fx.burst(s,ParticleTypes.f_123744_,p.f_82479_,p.f_82480_,p.f_82481_,2,spread*.4,spread*.4,spread*.4,.012);
            // (int)d%8==0 holds only at d=8 and d=16.
            if((int)d%8==0)Fx.burst(s,ParticleTypes.f_123745_,p.f_82479_,p.f_82480_,p.f_82481_,1,spread*.3,spread*.3,spread*.3,.008);}
        // Hits every fourth step: non-friends whose centre lies within 22 and whose direction from
        // the eye has a dot product of at least .88 with the look vector, a cone of about 28
        // degrees. Each takes 14 and is passed 8 through m_20254_.
        if(t%4==0){
            Vec3 end=eye.m_82549_(dir.m_82490_(len));
            for(LivingEntity e:s.m_6443_(LivingEntity.class,new AABB(eye,end).m_82400_(6),x->!friend(x,u))){
                Vec3 to=e.m_20182_().m_82520_(0,e.m_20206_()/2f,0).m_82546_(eye); double dd=to.m_82553_();
                if(dd>len||dd<.1)continue; if(to.m_82541_().m_82526_(dir)<.88)continue;
                e.m_6469_(s.m_269111_().m_269425_(),14f); e.m_20254_(8);}
            Fx.sound(s,u.m_20183_(),SoundEvents.f_11705_,2f,.5f);}
    }

    // =================================== 15 ARROW/PROJECTILE STORM (vanilla + modded)
    private static List<EntityType<?>> PROJECTILE_TYPE_CACHE = null;

    /**
     * Fills the cache on first use by creating one entity of every registered type in s and
     * keeping the types whose entity is a Projectile. These trial entities are never added to the
     * level, and each one that was created is passed to m_146870_. If none qualifies, the list
     * falls back to a single type. Later calls return the cached immutable list and ignore s.
     */
    private static List<EntityType<?>> getProjectileTypes(ServerLevel s){
        if(PROJECTILE_TYPE_CACHE!=null) return PROJECTILE_TYPE_CACHE;
        List<EntityType<?>> found=new ArrayList<>();
        for(EntityType<?> t:ForgeRegistries.ENTITY_TYPES){
            Entity e=null; try{e=t.m_20615_(s);}catch(Exception ignored){}
            if(e instanceof Projectile) found.add(t);
            if(e!=null)e.m_146870_();
        }
        if(found.isEmpty()) found.add(EntityType.f_20548_);
        PROJECTILE_TYPE_CACHE=List.copyOf(found);
        return PROJECTILE_TYPE_CACHE;
    }

    /**
     * 40 steps at delays 1 to 40 with four tries each, at most 160 projectiles. A type that yields
     * no Projectile that time adds nothing.
     */
    private void arrowStorm(ServerLevel s,Player u){
        msg(u,"§e§lVANILLA + MODDED PROJECTILE RAIN!"); Target tg=pickTarget(s,u,100); Vec3 c=tg.pos();
        DustParticleOptions red=new DustParticleOptions(new Vector3f(1,.2f,.2f),1.6f);
        List<EntityType<?>> types=getProjectileTypes(s);
        Fx.sound(s,BlockPos.m_274561_(c.f_82479_,c.f_82480_,c.f_82481_),SoundEvents.f_11687_,3f,.6f);
        for(int t=0;t<40;t++){int tt=t;Scheduler.later(t+1,()->{
            if(tt%5==0)Fx.ring(s,red,c.f_82479_,c.f_82480_+.3,c.f_82481_,12,24);
            for(int k=0;k<4;k++){
                EntityType<?> type=types.get(s.f_46441_.m_188503_(types.size()));
                Entity e=null; try{e=type.m_20615_(s);}catch(Exception ignored){}
                if(e instanceof Projectile p){
                    // Projectiles start up to 10 blocks from the target horizontally and 24 to 36
                    // above it.
                    double ox=(s.f_46441_.m_188500_()-.5)*20,oz=(s.f_46441_.m_188500_()-.5)*20;
                    p.m_6034_(c.f_82479_+ox,c.f_82480_+24+s.f_46441_.m_188500_()*12,c.f_82481_+oz);
                    p.m_5602_(u);
                    // Mostly downward at 2.8 to 3.8, with up to .175 of sideways drift on each
                    // horizontal axis.
                    p.m_20334_((s.f_46441_.m_188500_()-.5)*.35,-2.8-s.f_46441_.m_188500_(),(s.f_46441_.m_188500_()-.5)*.35);
                    s.m_7967_(p);
                } else if(e!=null) e.m_146870_();
            }
        });}
    }

    // ===================================================== 16 BLINK STRIKE
    private void blinkStrike(ServerLevel s,Player u){
        msg(u,"§e§lBLINK TELEPORT + STRIKE!");
        // The landing point is 2 blocks short of the picked point along the look vector, and at
        // least 1 block ahead. Example: a target 20 away puts the landing point 18 out.
        Vec3 eye=u.m_146892_(),dir=u.m_20154_(); Target tg=pickTarget(s,u,80); double dist=eye.m_82554_(tg.pos());
        Vec3 p=eye.m_82549_(dir.m_82490_(Math.max(1,dist-2)));Vec3 from=u.m_20182_();
        DustParticleOptions trail=new DustParticleOptions(new Vector3f(1,.9f,0),1.8f);
        // One trail point per block from the eye to the target distance, .5 below the line.
        for(double d=0;d<=dist;d+=1){Vec3 q=eye.m_82549_(dir.m_82490_(d));
            Fx.burst(s,trail,q.f_82479_,q.f_82480_-.5,q.f_82481_,3,.2,.2,.2,0);
            Fx.burst(s,ParticleTypes.f_123810_,q.f_82479_,q.f_82480_-.5,q.f_82481_,1,.1,.1,.1,.02);}
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11852_,2f,1);
        // Players are moved with m_6021_ and other users with m_6027_; both use a Y one below the
        // aim line.
        if(u instanceof ServerPlayer sp)sp.m_6021_(p.f_82479_,p.f_82480_-1,p.f_82481_); else u.m_6027_(p.f_82479_,p.f_82480_-1,p.f_82481_);
        Vec3 to=new Vec3(p.f_82479_,p.f_82480_-1,p.f_82481_);
        // One bolt at the start and one at the landing point, both created with m_20874_(true).
        for(Vec3 v:new Vec3[]{from,to}){LightningBolt bolt=EntityType.f_20465_.m_20615_(s);if(bolt!=null){bolt.m_6027_(v.f_82479_,v.f_82480_,v.f_82481_);bolt.m_20874_(true);s.m_7967_(bolt);}}
        Fx.sound(s,BlockPos.m_274561_(to.f_82479_,to.f_82480_,to.f_82481_),SoundEvents.f_11852_,2f,.7f);
        Fx.screen(s,to,48,.8f,3f,12,0xFFF07A);
        // Non-friends within 6 of the landing point (squared distance 36) take 30 and are knocked
        // 1.5 outward and .6 up.
        for(LivingEntity e:s.m_6443_(LivingEntity.class,new AABB(to,to).m_82400_(6),x->!friend(x,u))){
            if(e.m_20238_(to)>36)continue;e.m_6469_(s.m_269111_().m_269104_(u,u),30f);
            Vec3 away=e.m_20182_().m_82546_(to);away=away.m_82556_()<.01?new Vec3(1,0,0):away.m_82541_();
            launch(e,away.f_82479_*1.5,.6,away.f_82481_*1.5);}
        for(int k=0;k<4;k++){double r=1.5+k*1.5;Scheduler.later(k+1,()->Fx.ring(s,trail,to.f_82479_,to.f_82480_+.3,to.f_82481_,r,36));}
    }

    // ===================================================== 17 OVERDRIVE
    private void overdrive(ServerLevel s,Player u){
        // Four buffs lasting 300, then small effects around the player.
        msg(u,"§c§l15-SECOND OFFENSE BUFFS!");
        int dur=300;
        u.m_7292_(new MobEffectInstance(MobEffects.f_19596_,dur,3));
        u.m_7292_(new MobEffectInstance(MobEffects.f_19600_,dur,3));
        u.m_7292_(new MobEffectInstance(MobEffects.f_19598_,dur,3));
        u.m_7292_(new MobEffectInstance(MobEffects.f_19603_,dur,2));
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11705_,2f,.65f);
        Fx.screen(s,u.m_20182_(),28,.22f,.45f,7,0xFF5522);
        Fx.ring(s,ParticleTypes.f_123744_,u.m_20185_(),u.m_20186_()+.2,u.m_20189_(),2.1,20);
        Fx.burst(s,ParticleTypes.f_123797_,u.m_20185_(),u.m_20186_()+1,u.m_20189_(),18,.7,.8,.7,.12);
        // Eight steps 24 apart (delays 1 to 169), each placing one point .75 from the player at a
        // further 45 degrees.
        for(int t=0;t<8;t++){int tt=t;Scheduler.later(t*24+1,()->{
            if(gone(s,u))return;double a=tt*Math.PI/4,x=u.m_20185_()+Math.cos(a)*.75,z=u.m_20189_()+Math.sin(a)*.75;
            Fx.burst(s,ParticleTypes.f_123744_,x,u.m_20186_()+.8,z,2,.02,.05,.02,.01);});}
    }

    /** Records a position/health snapshot for every online player and drops data of players who left. */
    public static void captureSnapshots(MinecraftServer server) {
        // Appends one sample per online player, trims to SNAPSHOT_CAPACITY from the oldest end,
        // and then drops history and destination choices for players who are not in this call's
        // list.
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID uuid = player.m_20148_();
            online.add(uuid);
            Deque<PlayerSnapshot> buffer = PLAYER_HISTORY.computeIfAbsent(uuid, ignored -> new ArrayDeque<>());
            buffer.addLast(new PlayerSnapshot(player.m_20182_(), player.m_21223_(), player.m_146908_(),
                    player.m_146909_(), player.m_9236_().m_46472_()));
            while (buffer.size() > SNAPSHOT_CAPACITY) buffer.removeFirst();
        }
        // A player who leaves loses their history, so after rejoining timeReplay needs 20 new
        // samples first.
        PLAYER_HISTORY.keySet().retainAll(online);
        SELECTED_DIMENSIONS.keySet().retainAll(online);
    }

    /**
     * Gives each activation a new token. The delayed step removes the shield only when the stored
     * token still matches. Example: a cast at token 5 followed by a recast at token 9 leaves the
     * first step seeing 9 and doing nothing, so the shield lasts until the second one expires.
     */
    private static int activateShield(Player user, int ticks) {
        UUID uuid = user.m_20148_();
        int token = ++idCounter;
        SHIELD_TOKENS.put(uuid, token);
        SHIELDED.add(uuid);
        Scheduler.later(ticks, () -> {
            if (SHIELD_TOKENS.getOrDefault(uuid, -1) == token) {
                SHIELDED.remove(uuid);
                SHIELD_TOKENS.remove(uuid);
            }
        });
        return token;
    }

    // ===================================================== 18 YELLOW FLIGHT
    private void yellowFlight(ServerLevel s,Player u){
        msg(u,"§e§lGOLDEN FLIGHT (60 SECONDS)!");
        // Server players outside creative and spectator get the flight fields set directly and
        // restored after 1200 ticks. Everyone else gets the effect fallback.
        if (u instanceof ServerPlayer sp && !sp.m_7500_() && !sp.m_5833_()) {
            // Saves the two ability flags before forcing both to true, so they can be put back
            // after 1200.
            boolean oldAllow = sp.m_150110_().f_35936_;
            boolean oldFly = sp.m_150110_().f_35935_;
            sp.m_150110_().f_35936_ = true;
            sp.m_150110_().f_35935_ = true;
            sp.m_6885_();
            Scheduler.later(1200, () -> {
                // Skipped when the player was removed, is no longer alive, or is now in creative or
                // spectator; the flags then stay as they are.
                if (!sp.m_213877_() && sp.m_6084_() && !sp.m_7500_() && !sp.m_5833_()) {
                    sp.m_150110_().f_35936_ = oldAllow;
                    // The second flag is restored only when the first one was also allowed before,
                    // so it never ends up true without the first.
                    sp.m_150110_().f_35935_ = oldAllow && oldFly;
                    sp.m_6885_();
                }
            });
        } else {
            // Fallback path: effect f_19620_ for 80 at amplifier 1 and effect f_19591_ for the
            // full 1200.
            u.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 80, 1, false, false));
            u.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 1200, 0, false, false));
        }
        // Both paths get this effect for 1200.
        u.m_7292_(new MobEffectInstance(MobEffects.f_19596_,1200,1));
        Fx.screen(s,u.m_20182_(),64,.35f,.5f,10,0xFFFF00);
        Fx.sound(s,u.m_20183_(),SoundEvents.f_11886_,1.4f,1.3f);
        // Thirty steps 40 apart (delays 1 to 1161) that follow the player while gone is false.
        for(int t=0;t<30;t++){Scheduler.later(t*40+1,()->{
            if(gone(s,u))return;Fx.burst(s,YELLOW,u.m_20185_(),u.m_20186_()+.8,u.m_20189_(),5,.3,.4,.3,.02);Fx.burst(s,ParticleTypes.f_123810_,u.m_20185_(),u.m_20186_()+1,u.m_20189_(),2,.2,.25,.2,.01);});}
    }

    private void timeStop(ServerLevel s, Player u) {
        msg(u, "§b§l3-SECOND NEARBY MOB TIME STOP!");
        Vec3 center = u.m_20182_();
        // Mobs within a 24 box that are not friendly are frozen; entries in oldAi keep each mob's
        // value from m_21525_ so it can be put back.
        List<Mob> mobs = s.m_6443_(Mob.class, new AABB(center, center).m_82400_(24), mob -> !friend(mob, u));
        Map<Mob, Boolean> oldAi = new HashMap<>();
        for (Mob mob : mobs) {
            oldAi.put(mob, mob.m_21525_());
            mob.m_21557_(true);
            mob.m_20256_(Vec3.f_82478_);
            mob.f_19864_ = true;
        }
        // A second, wider set: every non-friend living entity in the box, players included, gets
        // three effects for 65.
        for (LivingEntity entity : s.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(24), x -> x != u && !friend(x, u))) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 65, 7, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 65, 4, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 65, 0, false, false));
        }
        u.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, 2));
        Fx.sound(s, u.m_20183_(), SoundEvents.f_215771_, 2.4f, .6f);
        Fx.screen(s, center, 80, .3f, .5f, 8, 0x44DDFF);
        for (int i = 0; i < 4; i++) {
            int tt = i;
            Scheduler.later(i * 3 + 1, () -> Fx.ring(s, ParticleTypes.f_123810_, center.f_82479_, center.f_82480_ + .5 + tt * .5, center.f_82481_, 3 + tt * 2, 24));
        }
        // 60 counts give 61 runs, with the restore on the last one.
        holdTimeStop(s, mobs, oldAi, 60);
    }

    /**
     * Zeroes the velocity of each living, present mob on every run. When ticks reaches 0, it
     * writes back each mob's stored value, skipping removed mobs. A mob with no stored value is
     * left as it is.
     */
    private void holdTimeStop(ServerLevel s, List<Mob> mobs, Map<Mob, Boolean> oldAi, int ticks) {
        for (Mob mob : mobs) {
            if (mob.m_6084_() && !mob.m_213877_()) {
                mob.m_20256_(Vec3.f_82478_);
                mob.f_19864_ = true;
            }
        }
        if (ticks <= 0) {
            for (Mob mob : mobs) {
                Boolean old = oldAi.get(mob);
                if (old != null && !mob.m_213877_()) mob.m_21557_(old);
            }
            return;
        }
        Scheduler.later(1, () -> holdTimeStop(s, mobs, oldAi, ticks - 1));
    }
    /**
     * Pushes 1.8 times the look vector horizontally and at least .15 up (or 1.25 times the look Y
     * if larger), applies four effects, and passes two points 4 blocks behind the caster and at
     * the caster, both .7 up, to Fx.line.
     */
    private void timeSurge(ServerLevel s,Player u){msg(u,"§d§lSPEED DASH + HASTE!");Vec3 d=u.m_20154_();push(u,d.f_82479_*1.8,Math.max(.15,d.f_82480_*1.25),d.f_82481_*1.8);u.m_7292_(new MobEffectInstance(MobEffects.f_19596_,180,5));u.m_7292_(new MobEffectInstance(MobEffects.f_19598_,180,4));u.m_7292_(new MobEffectInstance(MobEffects.f_19603_,100,2));u.m_7292_(new MobEffectInstance(MobEffects.f_19591_,180,0));Vec3 a=u.m_20182_().m_82546_(d.m_82490_(4)).m_82520_(0,.7,0),b=u.m_20182_().m_82520_(0,.7,0);Fx.line(s,ParticleTypes.f_123810_,a.f_82479_,a.f_82480_,a.f_82481_,b.f_82479_,b.f_82480_,b.f_82481_,14);Fx.sound(s,u.m_20183_(),SoundEvents.f_11893_,1.8f,1.8f);Fx.screen(s,u.m_20182_(),48,.28f,.5f,8,0xCC66FF);}

    /**
     * Non-friends within a sphere of radius 12 around the aim point take 58. Survivors get three
     * effects and are pulled 1.2 toward the centre horizontally and .35 up, unless they stand
     * almost exactly on it.
     */
    private void voidRift(ServerLevel s, Player u) {
        msg(u, "§5§lVOID RIFT — DAMAGE + DEBUFFS!");
        Target tg = pickTarget(s, u, 90); Vec3 c = tg.pos();
        for (LivingEntity e : s.m_6443_(LivingEntity.class, new AABB(c, c).m_82400_(12), x -> !friend(x, u) && x.m_20238_(c) <= 144)) {
            e.m_6469_(s.m_269111_().m_269425_(), 58f);
            if (e.m_6084_()) {
                e.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 180, 1));
                e.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0));
                e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 140, 2));
                Vec3 pull = c.m_82546_(e.m_20182_());
                if (pull.m_82556_() > .01) push(e, pull.m_82541_().f_82479_ * 1.2, .35, pull.m_82541_().f_82481_ * 1.2);
            }
        }
        Fx.line(s, ParticleTypes.f_123789_, c.f_82479_ - 3, c.f_82480_ - 2, c.f_82481_, c.f_82479_ + 2.2, c.f_82480_ + 5, c.f_82481_, 18);
        Fx.line(s, ParticleTypes.f_123760_, c.f_82479_ + 3, c.f_82480_ - 2, c.f_82481_ + .15, c.f_82479_ - 2.2, c.f_82480_ + 5, c.f_82481_ + .15, 18);
        Fx.burst(s, ParticleTypes.f_123765_, c.f_82479_, c.f_82480_ + 1.5, c.f_82481_, 32, 1.2, 2.5, 1.2, .04);
        Fx.sound(s, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_12377_, 2.6f, .7f);
        Fx.screen(s, c, 80, .45f, 1f, 10, 0x660066);
    }
    /**
     * The frame is 10 above the target. 22 steps at delays 1 to 43 shrink the size argument from
     * 13.5 to 3.8 and turn it by .065 per tick.
     */
    private void giantTesseract(ServerLevel s, Player u) {
        msg(u, "§5§lGIANT 4D TESSERACT SLAM!");
        Target target = pickTarget(s, u, 90);
        Vec3 center = target.pos();
        Vec3 frameCenter = center.m_82520_(0, 10, 0);
        DustParticleOptions gold = new DustParticleOptions(new Vector3f(1F, .82F, .12F), 1.55F);
        Fx.sound(s, BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_), SoundEvents.f_215771_, 3.2F, .42F);
        Fx.sound(s, BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_), SoundEvents.f_276532_, 2.6F, .55F);
        Fx.screen(s, center, 100, .22F, .75F, 10, 0xFFF066);
        Fx.ring(s, gold, center.f_82479_, center.f_82480_ + .15, center.f_82481_, 5, 18);
        Fx.ring(s, ParticleTypes.f_123789_, center.f_82479_, center.f_82480_ + .25, center.f_82481_, 8, 18);
        for (int tick = 0; tick <= 42; tick += 2) {
            int t = tick;
            Scheduler.later(tick + 1, () -> {
                double p = t / 42.0;
                double size = 13.5 - p * 9.7;
                Fx.tesseract(s, gold, ParticleTypes.f_123789_, ParticleTypes.f_175830_, ParticleTypes.f_123810_, frameCenter.f_82479_, frameCenter.f_82480_, frameCenter.f_82481_, size, t * .065, 3);
                // On t=0, 6, ... 42 (eight times), non-friends within 19 (squared distance 361)
                // are pushed toward the target's centre measured from their mid-height: .65
                // horizontally and .18 plus .45 times the Y part.
                if (t % 6 == 0) {
                    Fx.burst(s, ParticleTypes.f_123760_, frameCenter.f_82479_, frameCenter.f_82480_, frameCenter.f_82481_, 7, .25, .45, .25, .08);
                    for (LivingEntity e : s.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(19), entity -> !friend(entity, u) && entity.m_20238_(center) <= 361)) {
                        Vec3 pull = center.m_82546_(e.m_20182_().m_82520_(0, e.m_20206_() * .5, 0));
                        if (pull.m_82556_() > .05) {
                            Vec3 n = pull.m_82541_();
                            push(e, n.f_82479_ * .65, .18 + n.f_82480_ * .45, n.f_82481_ * .65);
                        }
                    }
                }
            });
        }
        // At delay 46, after the last frame step, living non-friends within 18 are driven down at
        // -2.6 with .45 toward the centre and take 65. The horizontal length is floored at .001 so
        // an entity right at the centre does not cause a division by zero.
        Scheduler.later(46, () -> {
            for (LivingEntity e : s.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(18), entity -> !friend(entity, u) && entity.m_20238_(center) <= 324)) {
                if (!e.m_6084_()) continue;
                Vec3 n = center.m_82546_(e.m_20182_());
                double flat = Math.max(.001, Math.sqrt(n.f_82479_ * n.f_82479_ + n.f_82481_ * n.f_82481_));
                launch(e, n.f_82479_ / flat * .45, -2.6, n.f_82481_ / flat * .45);
                e.m_6469_(s.m_269111_().m_269425_(), 65f);
            }
            Fx.sound(s, BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_), SoundEvents.f_11860_, 4f, .55f);
            Fx.sound(s, BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_), SoundEvents.f_11913_, 3.6f, .45f);
            Fx.epicImpact(s, center.m_82520_(0, 1.2, 0), gold, ParticleTypes.f_175830_, 13.5, 0xFFF066);
            // Fx.ring radii 3.5, 7.5, 11.5 and 15.5 at delays 1, 3, 5 and 7.
            for (int i = 0; i < 4; i++) {
                int tt = i;
                Scheduler.later(tt * 2 + 1, () -> {
                    double r = 3.5 + tt * 4;
                    Fx.ring(s, gold, center.f_82479_, center.f_82480_ + .2, center.f_82481_, r, 18);
                    Fx.ring(s, ParticleTypes.f_123789_, center.f_82479_, center.f_82480_ + .45, center.f_82481_, r * .76, 18);
                });
            }
        });
    }
    private void allyCommand(ServerLevel s, Player u) {
        msg(u, "§a§lORDER ALLIES TO ATTACK!");
        Target tg = pickTarget(s, u, 100);
        // The target must be an entity under the crosshair that is alive and not friendly;
        // otherwise it is null, and the loop clears the allies' targets instead.
        LivingEntity target = tg.entity() != null && tg.entity().m_6084_() && !friend(tg.entity(), u) ? tg.entity() : null;
        String tag = "lbm_owner_" + u.m_20148_();
        int count = 0;
        // Scans every entity loaded in this level for the owner tag, so allies in other levels are
        // not commanded.
        for (Entity e : s.m_8583_()) {
            // Matches only mobs carrying this caster's owner tag. Buffs are applied and counted
            // even when there is no target.
            if (e instanceof Mob m && m.m_6084_() && m.m_19880_().contains(tag)) {
                m.m_6710_(target);
                m.m_21561_(target != null);
                m.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 600, 3));
                m.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 2));
                // Sends each ally toward the target at speed 1.4 in addition to setting it as the
                // target.
                if (target != null) m.m_21573_().m_5624_(target, 1.4);
                count++;
            }
        }
        msg(u, "§eCommand sent to " + count + " of your allies.");
        Fx.burst(s, ParticleTypes.f_123748_, u.m_20185_(), u.m_20186_() + 1, u.m_20189_(), 24, 1, 1, 1, .12);
        Fx.sound(s, u.m_20183_(), SoundEvents.f_12509_, 1.6f, 1.2f);
    }
    /**
     * Sets the caster's health to the m_21233_ value and applies eight effects for 2400, with
     * amplifiers from 0 to 8.
     */
    private void luckyAscension(ServerLevel s,Player u){msg(u,"§6§lFULL HEAL + ASCENSION BUFFS!");u.m_21153_(u.m_21233_());MobEffectInstance[] e={new MobEffectInstance(MobEffects.f_19606_,2400,4),new MobEffectInstance(MobEffects.f_19605_,2400,4),new MobEffectInstance(MobEffects.f_19600_,2400,5),new MobEffectInstance(MobEffects.f_19617_,2400,8),new MobEffectInstance(MobEffects.f_19596_,2400,3),new MobEffectInstance(MobEffects.f_19607_,2400,0),new MobEffectInstance(MobEffects.f_19608_,2400,0),new MobEffectInstance(MobEffects.f_19611_,2400,0)};for(MobEffectInstance ef:e)u.m_7292_(ef);Fx.screen(s,u.m_20182_(),80,.65f,1.5f,14,0xFFFF00);Fx.sound(s,u.m_20183_(),SoundEvents.f_12275_,3.5f,.75f);Fx.ring(s,YELLOW,u.m_20185_(),u.m_20186_()+.25,u.m_20189_(),3.5,24);Fx.burst(s,ParticleTypes.f_123767_,u.m_20185_(),u.m_20186_()+1,u.m_20189_(),32,.6,.9,.6,.12);}
    /**
     * Gathers non-friends within a sphere of radius 16 around the aim point, damages and debuffs
     * each one, and moves them. With zero targets nothing happens beyond the Fx calls.
     */
    private void realityBreak(ServerLevel s, Player u) {
        msg(u, "§c§lREALITY SHUFFLE — POSITION SWAP!");
        Target tg = pickTarget(s, u, 100); Vec3 c = tg.pos();
        List<LivingEntity> targets = s.m_6443_(LivingEntity.class, new AABB(c, c).m_82400_(16), e -> !friend(e, u) && e.m_20238_(c) <= 256);
        List<Vec3> positions = new ArrayList<>(targets.size());
        for (LivingEntity e : targets) positions.add(e.m_20182_());
        if (positions.size() > 1) {
            // The shift is between 1 and n-1, so no entity keeps its own spot. Example: n=3 and
            // shift 1 send entity 0 to position 1, entity 1 to position 2 and entity 2 to position
            // 0.
            int shift = 1 + s.f_46441_.m_188503_(positions.size() - 1);
            List<Vec3> rotated = new ArrayList<>(positions.size());
            for (int i = 0; i < positions.size(); i++) rotated.add(positions.get((i + shift) % positions.size()));
            positions = rotated;
        }
        for (int i = 0; i < targets.size(); i++) {
            LivingEntity e = targets.get(i);
            e.m_6469_(s.m_269111_().m_269425_(), 18f);
            e.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
            Vec3 dest;
            // A single target has no one to swap with, so it moves 5 to 10 blocks in a random
            // horizontal direction at its current Y.
            if (targets.size() == 1) {
                double a = s.f_46441_.m_188500_() * Math.PI * 2, rr = 5 + s.f_46441_.m_188500_() * 5;
                dest = e.m_20182_().m_82520_(Math.cos(a) * rr, 0, Math.sin(a) * rr);
            } else dest = positions.get(i);
            e.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
        }
        Fx.line(s, ParticleTypes.f_123797_, c.f_82479_ - 7, c.f_82480_ - 2, c.f_82481_ - 1, c.f_82479_ + 7, c.f_82480_ + 5, c.f_82481_ + 1, 16);
        Fx.line(s, ParticleTypes.f_123760_, c.f_82479_ + 7, c.f_82480_ - 2, c.f_82481_ + 1, c.f_82479_ - 7, c.f_82480_ + 5, c.f_82481_ - 1, 16);
        Fx.sound(s, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_11983_, 2.2f, .7f);
        Fx.screen(s, c, 90, .24f, .8f, 8, 0xFF22AA);
    }
    /**
     * Marks non-friends within 12 now; 40 later they take a second hit.
     */
    private void chronoBurst(ServerLevel s, Player u) {
        msg(u, "§b§lDELAYED CHRONO STRIKE!");
        Target tg = pickTarget(s, u, 72); Vec3 c = tg.pos();
        List<LivingEntity> targets = s.m_6443_(LivingEntity.class, new AABB(c, c).m_82400_(12), e -> !friend(e, u) && e.m_20238_(c) <= 144);
        for (LivingEntity e : targets) {
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 70, 7));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 90, 1));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 50, 0, false, false));
        }
        u.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 120, 2));
        Fx.sound(s, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_144243_, 2.3f, .45f);
        Fx.line(s, ParticleTypes.f_123810_, c.f_82479_, c.f_82480_ - 2, c.f_82481_, c.f_82479_, c.f_82480_ + 6, c.f_82481_, 12);
        Fx.burst(s, ParticleTypes.f_123789_, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 18, 1.2, 1.4, 1.2, .04);
        Fx.screen(s, c, 64, .2f, .5f, 7, 0x00FFFF);
        Scheduler.later(40, () -> {
            // The delayed hit counts only marked entities that are still alive, present, in this
            // level and within 14 (squared 196); the extra 2 leaves room for entities the slow
            // effect did not fully stop.
            for (LivingEntity e : targets) if (e.m_6084_() && !e.m_213877_() && e.m_9236_() == s && e.m_20238_(c) <= 196) {
                e.m_6469_(s.m_269111_().m_269425_(), 28f);
                Fx.burst(s, ParticleTypes.f_175830_, e.m_20185_(), e.m_20186_() + e.m_20206_() / 2, e.m_20189_(), 5, .15, .25, .15, .08);
            }
            Fx.sound(s, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_12090_, 2.2f, 1.3f);
        });
    }

    /**
     * Sends the id of every level on the server to the player's picker, in a fixed order.
     * Non-server players and players without a server get nothing.
     */
    private void chooseDestinationDimension(ServerLevel s, Player u) {
        if (!(u instanceof ServerPlayer p) || p.m_20194_() == null) return;
        List<String> ids = new ArrayList<>();
        for (ServerLevel level : p.m_20194_().m_129785_()) ids.add(level.m_46472_().m_135782_().toString());
        // Sort key: overworld 0, the_nether 1, the_end 2, everything else 3. Ties are ordered
        // alphabetically without regard to case, so modded levels follow the vanilla three.
        ids.sort(Comparator.<String>comparingInt(id -> switch (id) {
            case "minecraft:overworld" -> 0;
            case "minecraft:the_nether" -> 1;
            case "minecraft:the_end" -> 2;
            default -> 3;
        }).thenComparing(String::compareToIgnoreCase));
        // The current choice is sent so the picker can mark it; with no choice an empty string is
        // sent.
        String selected = SELECTED_DIMENSIONS.containsKey(p.m_20148_()) ? SELECTED_DIMENSIONS.get(p.m_20148_()).m_135782_().toString() : "";
        LuckyBlockMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new OpenDimensionPickerPacket(ids, selected));
        msg(p, "§6Choose a destination dimension (vanilla + modded).§r");
        Fx.burst(s, ParticleTypes.f_123789_, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 16, .4, .7, .4, .08);
    }

    /**
     * Checks the reply to the picker: null, over 256 characters, unparsable, or naming a level
     * that is not loaded are all rejected before anything is stored. Only a level that exists when
     * the reply arrives is saved.
     */
    public static void onDimensionSelected(ServerPlayer p, String dimension) {
        if (p.m_20194_() == null || dimension == null || dimension.length() > 256) return;
        ResourceLocation id = ResourceLocation.m_135820_(dimension);
        if (id == null) { msg(p, "§cThat dimension ID is invalid."); return; }
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
        ServerLevel target = p.m_20194_().m_129880_(key);
        if (target == null) { msg(p, "§cThat dimension is not active on this server."); return; }
        SELECTED_DIMENSIONS.put(p.m_20148_(), key);
        msg(p, "§dDestination set: §f" + dimension + "§r  | Use Travel to Selected Dimension or Banish Area to Selected Dimension.");
        // The confirmation burst is placed at the destination level's spawn, not near the player.
        Fx.burst(target, ParticleTypes.f_123760_, target.m_220360_().m_123341_() + .5, target.m_220360_().m_123342_() + 1,
                target.m_220360_().m_123343_() + .5, 12, .4, .7, .4, .06);
    }

    /**
     * Returns null when there is no server, no stored choice, or the stored level is no longer
     * loaded; callers treat all three the same way.
     */
    private static ServerLevel selectedDestination(ServerPlayer p) {
        if (p.m_20194_() == null) return null;
        ResourceKey<Level> key = SELECTED_DIMENSIONS.get(p.m_20148_());
        return key == null ? null : p.m_20194_().m_129880_(key);
    }

    /**
     * Scans square shells of radius 0..5 around spawn plus the slot offset. Each column runs from
     * 2 below to 24 above spawn Y, looking for two air blocks over one that blocks motion. If
     * none is found, it falls back to spawn Y+6, clamped into the level's range.
     */
    private static BlockPos findArrival(ServerLevel target, int slot) {
        BlockPos spawn = target.m_220360_();
        // Slot 0 uses spawn itself. Other slots are rotated by 2.399963 radians each at a distance
        // of 2 to 6 (2 + slot%5). Example: slot 1 gives a distance of 3, which rounds to an offset
        // of (-2, 2).
        int cx = slot == 0 ? 0 : (int) Math.round(Math.cos(slot * 2.399963) * (2 + slot % 5));
        int cz = slot == 0 ? 0 : (int) Math.round(Math.sin(slot * 2.399963) * (2 + slot % 5));
        for (int radius = 0; radius <= 5; radius++) {
            for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
                // For radius above 0, only cells on the square's edge pass, so each column is
                // tried once and nearer shells come first.
                if (radius > 0 && Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                int x = spawn.m_123341_() + cx + dx, z = spawn.m_123343_() + cz + dz;
                // The first match is the lowest Y in the first column that qualifies.
                for (int dy = -2; dy <= 24; dy++) {
                    int y = spawn.m_123342_() + dy;
                    // Keeps y, the block above it and the block below it inside the level's height
                    // limits.
                    if (y < target.m_141937_() + 1 || y >= target.m_151558_() - 2) continue;
                    BlockPos p = new BlockPos(x, y, z);
                    if (target.m_8055_(p).m_60795_() && target.m_8055_(p.m_7494_()).m_60795_()
                            && target.m_8055_(p.m_7495_()).m_280555_()) return p;
                }
            }
        }
        // Example: spawn Y 300 in a level whose top is 320 gives min(306, 317) = 306, then max
        // with bottom+2.
        int y = Math.max(target.m_141937_() + 2, Math.min(spawn.m_123342_() + 6, target.m_151558_() - 3));
        return new BlockPos(spawn.m_123341_() + cx, y, spawn.m_123343_() + cz);
    }

    /**
     * Ignores the default placement and always puts the entity at the centre of the arrival block
     * with zero motion, keeping its own yaw and pitch.
     */
    private static ITeleporter directTeleporter(BlockPos arrival) {
        return new ITeleporter() {
            @Override
            public PortalInfo getPortalInfo(Entity entity, ServerLevel destination,
                                            Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                Vec3 pos = new Vec3(arrival.m_123341_() + .5, arrival.m_123342_(), arrival.m_123343_() + .5);
                return new PortalInfo(pos, Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
            }
        };
    }

    /**
     * Moves the caster to the chosen level, landing at findArrival slot 0. When there is no
     * choice, or the choice is the current level, it opens the picker instead.
     */
    private void dimensionTravel(ServerLevel source, Player u) {
        if (!(u instanceof ServerPlayer p)) { msg(u, "§cDimension travel is only available to server players."); return; }
        ServerLevel target = selectedDestination(p);
        if (target == null) { msg(p, "§ePick a destination first."); chooseDestinationDimension(source, u); return; }
        if (target == source) {
            msg(p, "§eYou are already in " + target.m_46472_().m_135782_() + ". Choose another destination first.");
            chooseDestinationDimension(source, u);
            return;
        }
        BlockPos arrival = findArrival(target, 0);
        Vec3 from = p.m_20182_();
        Fx.burst(source, ParticleTypes.f_123789_, from.f_82479_, from.f_82480_ + 1, from.f_82481_, 36, 1, 1, 1, .12);
        Fx.sound(source, p.m_20183_(), SoundEvents.f_11852_, 2.5f, .8f);
        // changeDimension returns the entity in the new level, or null when the transfer did not
        // happen; the instanceof check covers null.
        Entity transferred = p.changeDimension(target, directTeleporter(arrival));
        if (transferred instanceof ServerPlayer moved) {
            moved.f_19789_ = 0f;
            moved.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 160, 2));
            moved.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100, 0));
            Fx.burst(target, ParticleTypes.f_123760_, moved.m_20185_(), moved.m_20186_() + 1, moved.m_20189_(), 36, 1, 1.5, 1, .1);
            moved.m_5661_(Component.m_237113_("§5Travelled to " + target.m_46472_().m_135782_()), true);
        } else msg(p, "§cDimension transfer was cancelled by the destination.");
    }

    /**
     * Sends non-friend entities within 10 of the aim point into the chosen level, each one to its
     * own arrival slot. The message is shown before the ServerPlayer check.
     */
    private void banishAreaToSelectedDimension(ServerLevel source, Player u) {
        msg(u, "§5§lBANISH AREA TO CHOSEN DIMENSION!");
        if (!(u instanceof ServerPlayer p)) return;
        ServerLevel target = selectedDestination(p);
        if (target == null || target == source) {
            msg(p, target == null ? "§eChoose a destination dimension first." : "§eChoose a different destination; these entities are already in that dimension.");
            chooseDestinationDimension(source, u);
            return;
        }
        Target tg = pickTarget(source, u, 100); Vec3 c = tg.pos();
        double radius = 10.0;
        AABB box = new AABB(c, c).m_82400_(radius);
        // The list is copied because the loop changes entities' level while walking it. Only
        // entities for which m_6072_ is true are kept, within a true sphere of radius 10.
        List<Entity> targets = new ArrayList<>(source.m_6249_(null, box, e ->
                e != u && !friend(e, u) && e.m_6072_() && e.m_20182_().m_82557_(c) <= radius * radius));
        if (targets.isEmpty()) { msg(p, "§eNo transferable entities in the 10-block target area."); Fx.burst(source, ParticleTypes.f_123789_, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 20, .8, 1, .8, .08); return; }
        DustParticleOptions vio = new DustParticleOptions(new Vector3f(.55f, .2f, .95f), 1.8f);
        Fx.epicImpact(source, c, vio, ParticleTypes.f_123789_, 8, 0x8E44FF);
        Fx.sound(source, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_11860_, 3f, .6f);
        // Slot 0 is used only to place the closing burst at the destination; entity i uses slot i,
        // so entity 0 also lands there.
        BlockPos first = findArrival(target, 0);
        int shown = 0;
        for (int i = 0; i < targets.size(); i++) {
            Entity e = targets.get(i);
            if (e.m_213877_() || !e.m_6072_()) continue; // may already have been moved or removed
            BlockPos arrival = findArrival(target, i);
            Entity transferred = e.changeDimension(target, directTeleporter(arrival));
            // shown counts every successful transfer; only the first eight get a burst, but the
            // final message reports the full number.
            if (transferred != null && ++shown <= 8) Fx.burst(target, ParticleTypes.f_123760_, transferred.m_20185_(), transferred.m_20186_() + .5,
                    transferred.m_20189_(), 7, .25, .5, .25, .04);
        }
        Fx.epicImpact(target, new Vec3(first.m_123341_() + .5, first.m_123342_(), first.m_123343_() + .5), vio, ParticleTypes.f_123760_, 6, 0x8E44FF);
        msg(p, "§5Banished " + shown + " entity/entities to " + target.m_46472_().m_135782_() + ".");
    }
    private void cosmicNova(ServerLevel s, Player u) {
        msg(u, "§d§lCOSMIC SHOCKWAVE!");
        Vec3 c = u.m_20182_();
        for (LivingEntity e : s.m_6443_(LivingEntity.class, new AABB(c, c).m_82400_(22), x -> !friend(x, u))) {
            e.m_6469_(s.m_269111_().m_269425_(), 70f);
            Vec3 away = e.m_20182_().m_82546_(c);
            if (away.m_82556_() > .01) { away = away.m_82541_(); push(e, away.f_82479_ * 2.2, 1.1, away.f_82481_ * 2.2); }
        }
        Fx.sound(s, u.m_20183_(), SoundEvents.f_11860_, 3.2f, .7f);
        DustParticleOptions cosmic = new DustParticleOptions(new Vector3f(.65f, .25f, 1f), 1.9f);
        Fx.epicImpact(s, c, cosmic, ParticleTypes.f_123760_, 13.0, 0xAA66FF);
        for (int i = 0; i < 4; i++) {
            int tt = i;
            Scheduler.later(tt * 3 + 1, () -> {
                double r = 4.0 + tt * 4.5;
                Fx.ring(s, cosmic, c.f_82479_, c.f_82480_ + .25, c.f_82481_, r, 18);
                Fx.ring(s, ParticleTypes.f_123810_, c.f_82479_, c.f_82480_ + .55, c.f_82481_, r * .82, 18);
            });
        }
    }
    /**
     * Adds the player to OPEN_WISHES before sending the packet, so the claim exists before the
     * client can answer. Non-server players get nothing at all.
     */
    private void itemWish(ServerLevel s,Player u){if(u instanceof ServerPlayer p){msg(u,"§6§lCHOOSE ANY REGISTERED ITEM — catalogue opened.");OPEN_WISHES.add(p.m_20148_());LuckyBlockMod.CHANNEL.send(PacketDistributor.PLAYER.with(()->p),new OpenItemWishPacket());Fx.burst(s,ParticleTypes.f_123767_,u.m_20185_(),u.m_20186_()+1,u.m_20189_(),24,.6,.8,.6,.12);Fx.sound(s,u.m_20183_(),SoundEvents.f_12275_,1.6f,1.3f);}}
    private void timeReplay(ServerLevel s, Player u) {
        msg(u, "§d§lREPLAY RECENT POSITION + HEAL!");
        Deque<PlayerSnapshot> history = PLAYER_HISTORY.get(u.m_20148_());
        PlayerSnapshot snapshot = null;
        // At least 20 samples are needed. Otherwise, or for a non-server player, the else branch
        // heals instead.
        if (history != null && history.size() >= 20) {
            PlayerSnapshot[] snaps = history.toArray(new PlayerSnapshot[0]);
            // With 100 samples the index is 39; with 30 it is 0, the oldest one kept.
            int index = Math.max(0, snaps.length - 61); // 60 snapshots before the newest one
            snapshot = snaps[index];
        }
        Vec3 current = u.m_20182_();
        // A sample from another level is not used, so replay never moves the player across levels.
        if (snapshot != null && snapshot.dimension().equals(s.m_46472_()) && u instanceof ServerPlayer p) {
            Vec3 pos = snapshot.position();
            p.m_8999_(s, pos.f_82479_, pos.f_82480_, pos.f_82481_, snapshot.yaw(), snapshot.pitch());
            // Health becomes the larger of the current and recorded values, capped by m_21233_, so
            // the replay never lowers health.
            u.m_21153_(Math.min(u.m_21233_(), Math.max(u.m_21223_(), snapshot.health())));
            u.f_19789_ = 0f;
            u.m_21195_(MobEffects.f_19615_); u.m_21195_(MobEffects.f_19614_); u.m_21195_(MobEffects.f_19597_); u.m_21195_(MobEffects.f_19604_);
            u.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 160, 2));
            Fx.line(s, ParticleTypes.f_123789_, current.f_82479_, current.f_82480_ + 1, current.f_82481_, pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_, 20);
            Fx.burst(s, ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_, 30, .6, 1, .6, .08);
            msg(u, "§dReplayed a recent position and recovered lost health.");
        } else {
            // Fallback: full heal, three effects removed (one fewer than the replay branch) and a
            // longer regeneration.
            u.m_21153_(u.m_21233_());
            u.m_21195_(MobEffects.f_19615_); u.m_21195_(MobEffects.f_19614_); u.m_21195_(MobEffects.f_19597_);
            u.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2));
            Fx.burst(s, ParticleTypes.f_123789_, current.f_82479_, current.f_82480_ + 1, current.f_82481_, 24, .8, 1, .8, .08);
            msg(u, "§dNo recent snapshot was available; health and harmful effects were restored.");
        }
        Fx.sound(s, u.m_20183_(), SoundEvents.f_276532_, 2.4f, .6f);
        Fx.screen(s, u.m_20182_(), 64, .25f, .45f, 8, 0xDD88FF);
    }
    /**
     * The frame sits 22 above the aim point. Non-friends within a sphere of radius 22 get three
     * effects now, and 22 steps at delays 1 to 43 shrink the size argument from 21.5 to 4.
     */
    private void skyTesseractErasure(ServerLevel s, Player u) {
        msg(u, "§5§lSKY TESSERACT ERASURE!");
        Target target = pickTarget(s, u, 100);
        Vec3 c = target.pos();
        Vec3 frame = c.m_82520_(0, 22, 0); // high above the target
        DustParticleOptions gold = new DustParticleOptions(new Vector3f(1f, .88f, .16f), 1.7f);
        DustParticleOptions vio = new DustParticleOptions(new Vector3f(.45f, .14f, .9f), 1.45f);

        Fx.sound(s, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_11860_, 4f, .42f);
        Fx.sound(s, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_215771_, 3.4f, .5f);
        Fx.screen(s, c, 140, .25f, .9f, 12, 0xB58AFF);
        Fx.ring(s, gold, c.f_82479_, c.f_82480_ + .2, c.f_82481_, 18, 18);
        Fx.ring(s, vio, c.f_82479_, c.f_82480_ + .35, c.f_82481_, 24, 18);
        Fx.line(s, ParticleTypes.f_123789_, c.f_82479_ - 18, c.f_82480_ + .5, c.f_82481_, c.f_82479_ + 18, c.f_82480_
                + .5, c.f_82481_, 18);
        Fx.line(s, ParticleTypes.f_123789_, c.f_82479_, c.f_82480_ + .5, c.f_82481_ - 18, c.f_82479_, c.f_82480_
                + .5, c.f_82481_ + 18, 18);

        // The same box is reused by every later step; each step applies its own squared-distance
        // check of 484, a radius of 22.
        AABB capture = new AABB(c, c).m_82400_(22);
        for (LivingEntity e : s.m_6443_(LivingEntity.class, capture, entity ->
                !friend(entity, u) && entity.m_20238_(c) <= 484)) {
            e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, false, false));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 45, 1, false, false));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, 4, false, false));
        }

        for (int tick = 0; tick <= 42; tick += 2) {
            int t = tick;
            Scheduler.later(tick + 1, () -> {
                double p = t / 42.0;
                double size = 21.5 - p * 17.5;
                Fx.tesseract(s, ParticleTypes.f_123810_, vio, ParticleTypes.f_175830_, gold,
                        frame.f_82479_, frame.f_82480_, frame.f_82481_, size, t * .055, 3);
                // On t=0, 6, ... 42, living non-friends are pushed toward the frame with at least
                // .35 upward. Projectiles not owned by the caster and not tagged lbm_ally are
                // given a velocity of 1.8 toward the frame.
                if (t % 6 == 0) {
                    Fx.burst(s, ParticleTypes.f_123789_, frame.f_82479_, frame.f_82480_, frame.f_82481_,
                            9, .35, .65, .35, .14);
                    for (LivingEntity e : s.m_6443_(LivingEntity.class, capture,
                            entity -> !friend(entity, u) && entity.m_6084_() && entity.m_20238_(c) <= 484)) {
                        Vec3 toward = frame.m_82546_(e.m_20182_().m_82520_(0, e.m_20206_() * .5, 0));
                        double dist = toward.m_82553_();
                        if (dist > .01) {
                            Vec3 n = toward.m_82490_(1 / dist);
                            push(e, n.f_82479_ * .7, Math.max(.35, n.f_82480_ * 1.25), n.f_82481_ * .7);
                        }
                    }
                    for (Projectile projectile : s.m_6443_(Projectile.class, capture,
                            proj -> proj.m_19749_() != u && !proj.m_19880_().contains("lbm_ally"))) {
                        Vec3 toward = frame.m_82546_(projectile.m_20182_());
                        if (toward.m_82556_() > .01) {
                            Vec3 n = toward.m_82541_();
                            launch(projectile, n.f_82479_ * 1.8, n.f_82480_ * 1.8, n.f_82481_ * 1.8);
                        }
                    }
                }
            });
        }

        // At delay 46, projectiles in the box not owned by the caster and not tagged lbm_ally are
        // removed. Every other non-friend entity within 22 is then handled: players take 150, and
        // anything else is removed with m_146870_, including non-living entities.
        Scheduler.later(46, () -> {
            for (Projectile projectile : s.m_6443_(Projectile.class, capture,
                    proj -> proj.m_19749_() != u && !proj.m_19880_().contains("lbm_ally"))) {
                projectile.m_146870_();
            }
            for (Entity entity : s.m_6249_(null, capture, other ->
                    other != u && !friend(other, u) && other.m_20182_().m_82557_(c) <= 484)) {
                if (entity instanceof Player victim) victim.m_6469_(s.m_269111_().m_269425_(), 150f);
                else entity.m_146870_();
            }
            Fx.sound(s, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_11913_, 4.5f, .42f);
            Fx.sound(s, BlockPos.m_274561_(c.f_82479_, c.f_82480_, c.f_82481_), SoundEvents.f_11860_, 4.5f, .35f);
            Fx.epicImpact(s, c.m_82520_(0, 2, 0), vio, ParticleTypes.f_123789_, 17, 0xB58AFF);
            Fx.burst(s, ParticleTypes.f_123759_, frame.f_82479_, frame.f_82480_, frame.f_82481_,
                    24, 2.4, 2.4, 2.4, .18);
            Fx.burst(s, ParticleTypes.f_123760_, frame.f_82479_, frame.f_82480_, frame.f_82481_,
                    24, 2.8, 2.8, 2.8, .26);
            for (int i = 0; i < 4; i++) {
                int tt = i;
                Scheduler.later(tt * 2 + 1, () -> {
                    // Fx.ring radii 5, 9.2, 13.4 and 17.6 at delays 1, 3, 5 and 7.
                    double r = 5.0 + tt * 4.2;
                    Fx.ring(s, gold, c.f_82479_, c.f_82480_ + .2, c.f_82481_, r, 18);
                    Fx.ring(s, ParticleTypes.f_123789_, c.f_82479_, c.f_82480_ + .5, c.f_82481_, r * .72, 18);
                });
            }
        });
    }
    /**
     * Starts a 1200 shield through activateShield, applies four effects for 1200, and queues five
     * Fx.ring calls three apart, each .3 higher and .9 wider at the caster's current position.
     */
    private void absoluteAegis(ServerLevel s,Player u){msg(u,"§6§l60-SECOND DAMAGE SHIELD!");activateShield(u,1200);u.m_7292_(new MobEffectInstance(MobEffects.f_19606_,1200,9));u.m_7292_(new MobEffectInstance(MobEffects.f_19617_,1200,8));u.m_7292_(new MobEffectInstance(MobEffects.f_19605_,1200,4));u.m_7292_(new MobEffectInstance(MobEffects.f_19607_,1200,0));Fx.sound(s,u.m_20183_(),SoundEvents.f_11736_,3f,1.7f);Fx.screen(s,u.m_20182_(),80,.45f,.6f,10,0xFFFF00);for(int i=0;i<5;i++){int tt=i;Scheduler.later(tt*3+1,()->Fx.ring(s,YELLOW,u.m_20185_(),u.m_20186_()+.25+tt*.3,u.m_20189_(),2+tt*.9,24));}}
    /**
     * The first link must be a live, non-friendly entity under the crosshair; otherwise it only
     * makes a burst and a sound. Each next link is the nearest live non-friend within 14 (squared
     * 196) of the previous link that is not already in the chain, for up to 7. Links are struck at
     * delays 1, 4, 7 and so on, with a bolt and 52 each, and the sound pitch rises .08 per link. A
     * link that has died by its turn is skipped.
     */
    private void thunderGod(ServerLevel s,Player u){msg(u,"§b§lCHAIN LIGHTNING — UP TO 7 TARGETS!");Target tg=pickTarget(s,u,100);LivingEntity first=tg.entity();if(first==null||!first.m_6084_()||friend(first,u)){Fx.burst(s,ParticleTypes.f_175830_,tg.pos().f_82479_,tg.pos().f_82480_+1,tg.pos().f_82481_,28,.6,1,.6,.2);Fx.sound(s,u.m_20183_(),SoundEvents.f_12090_,2f,.8f);return;}List<LivingEntity> chain=new ArrayList<>();chain.add(first);while(chain.size()<7){LivingEntity last=chain.get(chain.size()-1);LivingEntity next=null;double best=196;for(LivingEntity e:s.m_6443_(LivingEntity.class,new AABB(last.m_20183_()).m_82400_(14),x->!friend(x,u)&&!chain.contains(x)&&x.m_6084_())){double d=e.m_20280_(last);if(d<best){best=d;next=e;}}if(next==null)break;chain.add(next);}for(int i=0;i<chain.size();i++){int tt=i;Scheduler.later(tt*3+1,()->{LivingEntity e=chain.get(tt);if(!e.m_6084_())return;LightningBolt bolt=EntityType.f_20465_.m_20615_(s);if(bolt!=null){bolt.m_6027_(e.m_20185_(),e.m_20186_(),e.m_20189_());bolt.m_20874_(true);s.m_7967_(bolt);}e.m_6469_(s.m_269111_().m_269104_(u,u),52f);Fx.burst(s,ParticleTypes.f_175830_,e.m_20185_(),e.m_20186_()+1,e.m_20189_(),18,.4,.8,.4,.15);if(tt>0){LivingEntity p=chain.get(tt-1);Fx.line(s,ParticleTypes.f_175830_,p.m_20185_(),p.m_20186_()+1,p.m_20189_(),e.m_20185_(),e.m_20186_()+1,e.m_20189_(),8);}Fx.sound(s,e.m_20183_(),SoundEvents.f_12090_,2f,1f+tt*.08f);});}Fx.screen(s,first.m_20182_(),100,.35f,1f,10,0x66CCFF);}
}

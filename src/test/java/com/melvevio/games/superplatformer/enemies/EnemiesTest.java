/*
 * Checks the enemies through the GameTest harness: patrolling and turning at walls, turning to and
 * shooting the hero, answering hits and dying, touch damage, sliding knockouts, spikes, defence,
 * and the two bosses' attacks and health bars. Each test starts play and calls clear, which
 * removes attacks, enemy shots, slides and non-boss enemies and parks the hero, healed, at X;
 * loops over the eleven monster kinds call clear again for each kind. Enemies are placed through
 * enemy, which wires them to the level and the hero before adding them, and per-class fields such
 * as state are read by reflection through own.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.EnemyAttack;
import com.melvevio.games.superplatformer.GameTest;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.slideground.Slide;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import static org.junit.Assert.*;

public class EnemiesTest extends GameTest {
    private static final float GROUND = 64;
    /**
     * The x at which clear parks the hero.
     */
    private static final float X = 3000;

    /**
     * Factories, so every check gets a fresh monster; index 7 is Monster8.
     */
    private final List<Supplier<Enemy>> monsters = Arrays.asList(Monster1::new, Monster2::new, Monster3::new,
            Monster4::new, Monster5::new, Monster6::new, Monster7::new, Monster8::new, Monster9::new,
            Monster10::new, Monster11::new);

    @Before
    public void begin() {
        play();
        clear();
    }

    /** Leaves the hero alone at X, with only the map's bosses, far away. */
    private void clear() {
        run(() -> {
            for (Entity e : all(Entity.class)) {
                if (e instanceof Attack || e instanceof EnemyAttack || e instanceof Slide
                        || e instanceof Enemy && !(e instanceof Boss1 || e instanceof Boss2)) {
                    level().removeEntity(e);
                }
            }
            hero().setPosition(X, GROUND + 70);
            // Healing by 1000 restores him fully before each round.
            hero().heal(1000);
        });
        step(10);
    }

    private <T extends Enemy> T enemy(T enemy, float x) {
        run(() -> {
            enemy.setLevel(level());
            enemy.setHero(hero());
        });
        // Enemies with noGravity go 40 above the hero; the rest go at the ground plus half their
        // height.
        return add(enemy, x, enemy.noGravity ? hero().getY() + 40 : GROUND + enemy.getHeight() / 2);
    }

    private void wall(float x) {
        Entity wall = new Entity();
        wall.setSize(20, 400);
        run(() -> {
            wall.setPosition(x, GROUND + 200);
            world().addLand(wall);
        });
    }

    @Test
    public void eachMonsterPatrolsAndTurnsAtAWall() {
        for (Supplier<Enemy> make : monsters) {
            clear();
            // The hero goes 1200 away, so he plays no part in the patrol.
            run(() -> hero().setPosition(X - 1200, GROUND + 70));
            Enemy monster = enemy(make.get(), X);
            // A wall 80 to the monster's left; once it walks there, it must turn and move right
            // within 120 frames.
            wall(X - 80);
            step(10);
            assertNotEquals(monster + " walks", X, monster.getX(), 1);
            boolean[] facesItsWay = {true};
            // Before each frame, isMoveRight must match a negative x scale; a single mismatch
            // clears the flag for good.
            stepUntil(120, () -> facesItsWay[0] &= (boolean) own(monster, "isMoveRight") == monster.getScaleX() < 0,
                    () -> monster.v.x > 0);
            assertTrue(monster + " turns", monster.v.x > 0);
            assertTrue(monster + " faces the way it turns", facesItsWay[0]);
            run(() -> level().removeEntity(monster));
        }
    }

    @Test
    public void eachMonsterTurnsToTheHeroItSeesAndItsShotHurtsHim() {
        // Monster8 only patrols: its code neither watches the hero nor fires. Monster9 to 11 fire
        // the way they face without watching him, so he stands on that side.
        for (int i = 0; i < monsters.size(); i++) {
            // The first seven stand 110 to the hero's left and must turn to him; Monster9 to 11
            // stand 100 to his right.
            if (i != 7) shootOut(monsters.get(i).get(), i < 7);
        }
    }

    private void shootOut(Enemy monster, boolean watches) {
        {
            clear();
            enemy(monster, watches ? X - 110 : X + 100);
            Set<EnemyAttack> shots = new HashSet<>();
            Set<Object> states = new HashSet<>();
            float health = hero().getHealth();
            // Up to ten seconds of frames, collecting every shot and state value seen, until the
            // hero's health drops.
            stepUntil(600, () -> {
                shots.addAll(all(EnemyAttack.class));
                states.add(own(monster, "state"));
            }, () -> hero().getHealth() < health);
            // Facing the hero on its right shows as a negative x scale.
            assertTrue(monster + " turns to the hero", !watches || monster.getScaleX() < 0);
            // Monster10 dies as its bomb goes off, within the frame that the bomb meets the hero.
            assertTrue(monster + " fires", !shots.isEmpty() || monster instanceof Monster10 && monster.isDead());
            assertTrue(monster + " hurts", hero().getHealth() < health);
            if (monster instanceof Monster7) {
                // State 40 must have occurred, and within 30 more frames at least two shots in all
                // must have been seen.
                assertTrue("the first shot shows the follow-through", states.contains(40));
                stepUntil(30, () -> shots.addAll(all(EnemyAttack.class)), () -> false);
                assertTrue(shots.size() >= 2);
            }
            run(() -> level().removeEntity(monster));
        }
    }

    @Test
    public void aMonsterAnswersEachKindOfHitAndDiesAtNoHealth() {
        Monster1 monster = enemy(new Monster1(), X + 300);
        step(1);
        // A plain Attack leaves health at 2 and knocks the monster back at 200 in x.
        run(() -> monster.attackedBy(new Attack()));
        assertEquals(2, monster.health, 0);
        assertEquals(200, monster.v.x, 1);
        // the hit's one-shot animation holds the state until its clip completes
        run(() -> monster.chState(1));
        assertEquals(3, monster.state);
        step(30);
        assertNotEquals(3, monster.state);
        Bullet bullet = new Bullet();
        bullet.setPosition(monster.getX() + 50, monster.getY());
        // A bullet 50 to its right finishes it and gives the hero one SP.
        run(() -> monster.attackedBy(bullet));
        assertTrue(monster.isDead());
        assertEquals(1, hero().getSp());

        Monster4 other = enemy(new Monster4(), X + 300);
        step(1);
        run(() -> other.attackedByHero(hero(), 2));
        // attackedByHero with 2 takes twice the hero's damage off 12 and knocks it back at 800.
        assertEquals(12 - 2 * hero().getDamage(), other.health, 0);
        assertEquals(800, other.v.x, 1);
        // A Monster2 as the attacker kills it outright; within 200 frames the body leaves the
        // world.
        run(() -> other.attackedBy(new Monster2()));
        assertTrue(other.isDead());
        stepUntil(200, () -> { }, () -> !other.hasParent());
        assertFalse(other.hasParent());
    }

    @Test
    public void eachMonsterKilledWhileItsHitPlaysShowsItsDeathFrame() {
        for (Supplier<Enemy> make : monsters) {
            clear();
            Enemy monster = enemy(make.get(), X + 300);
            step(1);
            run(() -> {
                while (!monster.isDead()) monster.attackedBy(new Attack());
            });
            assertEquals(monster + " dies", 6, own(monster, "state"));
            run(() -> level().removeEntity(monster));
        }
    }

    /** A field that each enemy class declares for itself. */
    private static Object own(Enemy enemy, String field) {
        try {
            // Only fields declared by the runtime class itself are seen, not inherited ones; with
            // no setAccessible, access is checked against this test's package, and any failure
            // becomes an AssertionError.
            return enemy.getClass().getDeclaredField(field).get(enemy);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theHerosAttacksAndTouchHurtMonstersInPlay() {
        // 90 to the right, within reach of a melee attack that leaves it at health 2.
        Monster1 monster = enemy(new Monster1(), X + 90);
        step(1);
        run(hero()::attack);
        step(2);
        assertEquals(2, monster.health, 0);
        float health = hero().getHealth();
        // Moved into contact, it hurts the hero by its damage and dies itself.
        run(() -> monster.setPosition(hero().getX() + 40, monster.getY()));
        step(1);
        assertEquals(health - monster.damage, hero().getHealth(), 0);
        assertTrue(monster.isDead());
    }

    @Test
    public void aSlidingMonster2KnocksOutTheEnemyItRunsInto() {
        Monster2 slider = enemy(new Monster2(), X + 100);
        Monster1 victim = enemy(new Monster1(), X + 260);
        step(1);
        // Putting the hero 60 to its left sets the Monster2 going; within 8 frames the Monster1
        // 160 beyond it is dead and the slider is not.
        run(() -> hero().setPosition(slider.getX() - 60, hero().getY()));
        step(8);
        assertTrue(victim.isDead());
        assertFalse(slider.isDead());
    }

    @Test
    public void spikesHurtTheHeroOnContactAndBreakAfterTheirHits() {
        // Runs once with a spike thrown by the level and once with an invisible spike placed as an
        // enemy.
        for (int invisible = 0; invisible < 2; invisible++) {
            clear();
            if (invisible == 0) {
                run(() -> level().enemysSpike(X + 40, GROUND + 300));
            } else {
                Spike spike = new Spike();
                spike.setInvisible(1);
                enemy(spike, X + 40);
            }
            Spike spike = all(Spike.class).get(0);
            float health = hero().getHealth();
            stepUntil(200, () -> { }, spike::isDead);
            assertTrue(spike.isDead());
            // It breaks after three hits on the hero, each costing its damage.
            assertEquals(health - 3 * spike.damage, hero().getHealth(), 0);
        }
    }

    @Test
    public void defenceLessensEachHit() {
        Monster2 monster = enemy(new Monster2(), X + 400);
        // From 10 health, the loss must lie from 2 to 3, the bounds 6 - 3 - 1 and 6 - 3.
        run(() -> monster.attackedBy(new Attack()));
        float taken = 10 - monster.health;
        assertTrue(taken >= 6 - 3 - 1 && taken <= 6 - 3);
    }

    @Test
    public void bossesShowTheirBarFireEachAttackAndTheLastEndsTheLevel() {
        List<BossHealthBar> bars = new ArrayList<>();
        // Boss bars in the order they sit under the stage root's second child; the first belongs
        // to Boss1.
        for (Actor a : ((Group) level().getStage().getRoot().getChild(1)).getChildren()) {
            if (a instanceof BossHealthBar) bars.add((BossHealthBar) a);
        }
        Boss1 boss1 = (Boss1) all(Enemy.class).stream().filter(e -> e instanceof Boss1).findFirst().get();
        Boss2 boss2 = (Boss2) all(Enemy.class).stream().filter(e -> e instanceof Boss2).findFirst().get();
        fight(boss1, bars.get(0), "eatk_arrow_unti", "eatk_arrow_sky", "eatk_arrow_sky2", "eatk_arrow_sky3",
                "eatk_arrow_fire", "eatk_arrow_down");
        fight(boss2, bars.get(1), "spike", "eatk_ice_down", "eatk_ice", "eatk_magic_down");
        run(() -> boss1.attackedBy(new Attack()));
        Actor fill = bars.get(0).getChild(1);
        // One plain attack takes 6 of Boss1's 150, so the fill scales to 144/150, about 0.96,
        // within 0.07.
        assertEquals((150 - 6) / 150f, fill.getScaleX(), 0.07f);
        run(() -> boss1.attackedBy(new Monster2()));
        // Once beaten, Boss1 is in state 6 and its bar hides; only Boss2's defeat ends the level.
        assertEquals(6, boss1.state);
        assertFalse(bars.get(0).isVisible());
        assertFalse(ended());
        run(() -> boss2.attackedBy(new Monster2()));
        assertTrue(ended());
    }

    private void fight(Enemy boss, BossHealthBar bar, String... kinds) {
        clear();
        assertFalse(bar.isVisible());
        Set<String> seen = new HashSet<>();
        // Each frame puts the boss 200 to the hero's left and the hero back in place at full
        // health, so the fight lasts until every listed kind has appeared, for up to 12000 frames.
        stepUntil(12000, () -> {
            boss.setPosition(X - 200, hero().getY() + 40);
            hero().heal(1000);
            hero().setPosition(X + 100, GROUND + 70);
            for (EnemyAttack shot : all(EnemyAttack.class)) seen.add(image(shot));
            // Spikes are not EnemyAttacks, so they are counted under the name spike.
            if (all(Spike.class).size() > 0) seen.add("spike");
        }, () -> seen.containsAll(Arrays.asList(kinds)));
        assertTrue(bar.isVisible());
        assertTrue(seen + "", seen.containsAll(Arrays.asList(kinds)));
    }

    private static String image(EnemyAttack shot) {
        // The shot's first child is its image, and its region is compared by identity with the
        // atlas's named regions, since findRegion returns the region the atlas stores.
        Image look = (Image) shot.getChildren().first();
        Object region = ((TextureRegionDrawable) look.getDrawable()).getRegion();
        for (String name : new String[]{"eatk_arrow_unti", "eatk_arrow_sky", "eatk_arrow_sky2", "eatk_arrow_sky3",
                "eatk_arrow_fire", "eatk_arrow_down", "eatk_ice_down", "eatk_ice", "eatk_magic_down"}) {
            if (region == SuperPlatformer.atlas.findRegion(name)) return name;
        }
        // An unknown look counts as ?, which matches none of the listed kinds.
        return "?";
    }
}

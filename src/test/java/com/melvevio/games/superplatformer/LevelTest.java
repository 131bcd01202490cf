/*
 * Checks play on the level through the GameTest harness: movement, slides, the hero's attacks,
 * mystery boxes and meat, potions, enemy shots, the boss gate and the SP gauge. Each test starts
 * from a level whose start prompt has been touched and from which every enemy except the two boss
 * kinds has been removed, then settled for 30 frames so the hero stands on the ground. Most tests
 * move the hero or add entities on the game's thread, step a set number of frames, and compare
 * positions, health, energy and parentage with expected values.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Boss1;
import com.melvevio.games.superplatformer.enemies.Boss2;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Monster1;
import com.melvevio.games.superplatformer.panel.MeatCounter;
import com.melvevio.games.superplatformer.panel.SpFull;
import com.melvevio.games.superplatformer.slideground.Slide;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class LevelTest extends GameTest {
    /**
     * Bottom y at which the hero rests on this level's floor, checked to within half a unit.
     */
    private static final float GROUND = 64;

    @Before
    public void begin() {
        play();
        // Bosses stay, because the boss gate test beats Boss1 to open its gate.
        run(() -> {
            for (Enemy enemy : all(Enemy.class)) {
                if (!(enemy instanceof Boss1 || enemy instanceof Boss2)) level().removeEntity(enemy);
            }
        });
        // Half a second of frames, so the hero has landed before any test checks the ground.
        step(30);
    }

    @Test
    public void theHeroWalksJumpsAndLandsOnLandAndSlides() {
        assertFalse(hero().isInAir());
        assertEquals(GROUND, hero().getBottom(), 0.5f);
        float x = hero().getX();
        run(() -> hero().setMove(false, true));
        step(30);
        // 30 frames is half a second, so walking right must cover half of Hero.SPEED, to within
        // one unit.
        assertEquals(x + Hero.SPEED / 2, hero().getX(), 1);
        run(() -> hero().setMove(false, false));
        run(hero()::jump);
        step(10);
        assertTrue(hero().isInAir());
        // After 10 frames the jump has lifted his bottom more than 50 above the ground; 60 frames
        // later he is back down.
        assertTrue(hero().getBottom() > GROUND + 50);
        step(60);
        assertFalse(hero().isInAir());
        assertEquals(GROUND, hero().getBottom(), 0.5f);

        Slide slide = all(Slide.class).get(0);
        // Dropped 71 above the slide's top, he must be standing on it after 5 frames.
        run(() -> hero().setPosition(slide.getX(), slide.getTop() + 71));
        step(5);
        assertEquals(slide.getTop(), hero().getBottom(), 0.5f);
        float heroX = hero().getX();
        // The sign of the slide's x velocity gives the way the hero must be carried; in 20 frames
        // he must move more than 5 units that way.
        boolean right = slide.v.x > 0;
        step(20);
        assertEquals(right, hero().getX() > heroX);
        assertNotEquals(heroX, hero().getX(), 5);
    }

    @Test
    public void aSlideTurnsAtAWall() {
        Slide slide = all(Slide.class).get(0);
        run(() -> slide.setSlide(100, -1, -1, 1));
        step(1);
        // Read after one frame so the slide is moving; the wall then goes 12 units past the edge
        // it is moving towards.
        float vx = slide.v.x;
        Entity wall = new Entity();
        wall.setSize(20, 200);
        run(() -> {
            wall.setPosition(vx > 0 ? slide.getRight() + 12 : slide.getLeft() - 12, GROUND + 100);
            level().world.addLand(wall);
        });
        step(15);
        // Within 15 frames the slide must reach the wall and reverse, so the sign of its x
        // velocity flips.
        assertEquals(-Math.signum(vx), Math.signum(slide.v.x), 0);
    }

    @Test
    public void eachAttackLeavesTheHeroTravelsAndGoesAway() {
        // Five ways to leave an attack, each paired by index with its lifetime in frames below.
        Runnable[] kinds = {hero()::attack, hero()::dash, hero()::wave, hero()::shoot, hero()::jump};
        int[] lifeFrames = {12, 15, 60, 60, 12};
        for (int i = 0; i < kinds.length; i++) {
            // Moved far away and given 40 frames, so the earlier attack is gone and each new one
            // is the only Attack in the world.
            run(() -> hero().setPosition(3000, GROUND + 70));
            step(40);
            run(kinds[i]);
            List<Attack> attacks = all(Attack.class);
            assertEquals(1, attacks.size());
            Attack attack = attacks.get(0);
            float x = attack.getX();
            step(3);
            // Index 4, the jump, is exempt; every other attack must move more than 10 units in 3
            // frames.
            assertTrue(i == 4 || attack.getX() > x + 10);
            // Two frames past its lifetime, the attack must have left the world.
            step(lifeFrames[i] + 2);
            assertFalse("kind " + i, attack.hasParent());
        }
        // Taken together, the five attacks cost three energy.
        assertEquals(hero().getMaxEnergy() - 3, hero().getEnergy());
    }

    @Test
    public void anAttackEndsAtAWallOrOutsideTheView() {
        // At x 100 turned left, the wave must be gone within 10 frames, far short of the 60 it
        // lasts in the open.
        run(() -> hero().setPosition(100, GROUND + 70));
        run(() -> hero().setMove(true, false));
        step(2);
        run(() -> hero().setMove(false, false));
        run(hero()::wave);
        Attack wave = all(Attack.class).get(0);
        step(10);
        assertFalse(wave.hasParent());

        run(() -> hero().setPosition(3000, GROUND + 70));
        step(40);
        run(() -> hero().setMove(false, true));
        step(1);
        run(() -> hero().setMove(false, false));
        run(hero()::wave);
        wave = all(Attack.class).get(0);
        // Moving the hero 2000 further right after the wave leaves leaves it behind, outside the
        // view, which must end it within 45 frames.
        run(() -> hero().setPosition(5000, GROUND + 70));
        step(45);
        assertFalse(wave.hasParent());
    }

    @Test
    public void aMultiAttackOnLandStaysItsTimeAndHitsEachEnemyOnce() {
        run(() -> hero().setPosition(3000, GROUND + 70));
        step(40);
        // One-slot array, so the anonymous monster can count its hits.
        int[] hits = {0};
        // Counts hits instead of taking damage, so the count stays exact however long the attack
        // lasts.
        Monster1 monster = new Monster1() {
            @Override
            public void attackedBy(Attack attack) {
                hits[0]++;
            }
        };
        run(() -> {
            monster.setLevel(level());
            monster.setHero(hero());
        });
        add(monster, hero().getX() + 60, hero().getY());
        run(() -> {
            // Filling SP first lets unti start, which puts a multi-attack into the world.
            hero().addSp(Hero.MAX_SP);
            hero().unti();
        });
        step(1);
        Attack multi = all(Attack.class).get(0);
        // The multi-attack reaches below the ground line.
        assertTrue(multi.isMultiAttack() && multi.getBottom() < GROUND);
        float x = multi.getX(), y = multi.getY();
        // For 18 frames the attack stays fixed in place and hits the overlapping monster only
        // once; 3 frames later it is gone.
        step(18);
        assertTrue(multi.hasParent());
        assertEquals(x, multi.getX(), 0);
        assertEquals(y, multi.getY(), 0);
        assertEquals(1, hits[0]);
        step(3);
        assertFalse(multi.hasParent());
    }

    @Test
    public void anAttackOpensAMysteryBoxWhoseItemIsPickedUp() {
        // Takes the first MysteryBox among the world's children.
        MysteryBox box = (MysteryBox) level().world.getChildren().select(a -> a instanceof MysteryBox).iterator().next();
        // 100 to the left of the box and 150 above its top, where one attack must reach it.
        run(() -> hero().setPosition(box.getX() - 100, box.getTop() + 150));
        step(1);
        run(hero()::attack);
        step(30);
        List<Meat> meats = all(Meat.class);
        Meat item = null;
        // The released item is the meat standing at the box's x, to within one unit.
        for (Meat m : meats) if (Math.abs(m.getX() - box.getX()) < 1) item = m;
        assertNotNull(item);
        step(120);
        // After two more seconds the item rests on the box's top, with gravity turned off.
        assertTrue(item.noGravity);
        assertEquals(box.getTop(), item.getBottom(), 1);
        run(hero()::attack);
        step(30);
        // A second attack must not release another item.
        assertEquals(meats.size(), all(Meat.class).size());
        Meat picked = item;
        int before = level().getMeat();
        run(() -> hero().setPosition(picked.getX(), picked.getY() + 80));
        step(1);
        assertFalse(picked.hasParent());
        // Picking it up removes it, adds 20 meat, and the label inside MeatCounter shows the new
        // total.
        assertEquals(before + 20, level().getMeat());
        Label count = SuperPlatformerTest.find(SuperPlatformerTest.find(level().getStage().getRoot(), MeatCounter.class), Label.class);
        assertEquals(String.valueOf(before + 20), count.getText().toString());
    }

    @Test
    public void potionsHealAndFillEnergy() {
        run(() -> {
            // Hurt by 8 and two shots spent, so both health and energy have room to fill.
            hero().hurt(8);
            hero().shoot();
            hero().shoot();
        });
        float health = hero().getHealth();
        add(new Potion(5, 0), hero().getX(), hero().getY());
        step(1);
        // Potion(5, 0) restores exactly 5 health.
        assertEquals(health + 5, hero().getHealth(), 0);
        add(new Potion(1, 1), hero().getX(), hero().getY());
        step(1);
        // After Potion(1, 1), energy is one below the maximum, so one of the two spent shots is
        // given back.
        assertEquals(hero().getMaxEnergy() - 1, hero().getEnergy());
        add(new Potion(50, 0), hero().getX(), hero().getY());
        step(1);
        // Potion(50, 0) would overshoot, and health stops at the maximum.
        assertEquals(hero().getMaxHealth(), hero().getHealth(), 0);
    }

    @Test
    public void enemyShotsCostHealthAndAtNoneTheLevelEnds() {
        run(() -> hero().setPosition(3000, GROUND + 70));
        step(40);
        float health = hero().getHealth();
        // A shot from 200 to the right; after 40 frames it must be gone and health must be 3
        // lower.
        run(() -> level().enemysAttack(false, hero().getX() + 200, hero().getY(), "eatk_arrow", 3, 1, 400,
                10, 5, true, false, 100, 0, 1, 0));
        EnemyAttack shot = all(EnemyAttack.class).get(0);
        step(40);
        assertFalse(shot.hasParent());
        assertEquals(health - 3, hero().getHealth(), 0);
        // Kept in locals so the checks after death do not go through game.getScreen(), which need
        // not be a Level once the level ends.
        Level level = level();
        Hero hero = hero();
        // Leaves exactly one health, so a 3-damage shot from the left takes it to zero, not below.
        run(() -> hero.hurt(hero.getHealth() - 1));
        run(() -> level.enemysAttack(true, hero.getX() - 200, hero.getY(), "eatk_arrow", 3, 1, 400,
                10, 5, true, false, 100, 0, 1, 0));
        step(40);
        assertEquals(0, hero.getHealth(), 0);
        assertTrue(level.isEnded());
    }

    @Test
    public void heroAttacksWearEnemyShotsDown() {
        run(() -> hero().setPosition(3000, GROUND + 70));
        step(40);
        // An axe shot 100 ahead: one melee attack leaves it in place, and a second removes it.
        run(() -> level().enemysAttack(false, hero().getX() + 100, hero().getY(), "eatk_axe", 3, 10, 0,
                10, 0, true, false, 0, 0, 0, 0));
        EnemyAttack shot = all(EnemyAttack.class).get(0);
        run(hero()::attack);
        step(20);
        assertTrue(shot.hasParent());
        run(hero()::attack);
        step(20);
        assertFalse(shot.hasParent());
    }

    @Test
    public void theBossGateWarnsOnceAndLeavesWhenItsBossIsBeaten() {
        BossGate gate = all(BossGate.class).get(0);
        Label warning = null;
        // The WARNING label is searched for among the children of the stage root's second child.
        for (com.badlogic.gdx.scenes.scene2d.Actor a : ((com.badlogic.gdx.scenes.scene2d.Group) level().getStage().getRoot().getChild(1)).getChildren()) {
            if (a instanceof Label && ((Label) a).getText().toString().equals("WARNING")) warning = (Label) a;
        }
        run(() -> hero().setPosition(gate.getX(), GROUND + 70));
        step(1);
        // Reaching the gate raises the warning, and 130 frames later it has hidden.
        assertTrue(gate.hasWarning());
        assertTrue(warning.isVisible());
        step(130);
        assertFalse(warning.isVisible());
        // Leaving and coming back does not show it again, so the gate warns only once.
        run(() -> hero().setPosition(gate.getX() - 100, GROUND + 70));
        step(1);
        run(() -> hero().setPosition(gate.getX(), GROUND + 70));
        step(1);
        assertFalse(warning.isVisible());
        // A hit from a Monster2 beats Boss1 in one call; its gate leaves, another BossGate still
        // stands, and the level goes on.
        run(() -> all(com.melvevio.games.superplatformer.enemies.Boss1.class).get(0).attackedBy(
                new com.melvevio.games.superplatformer.enemies.Monster2()));
        assertFalse(gate.hasParent());
        assertTrue(all(BossGate.class).get(0).hasParent());
        assertFalse(level().isEnded());
    }

    @Test
    public void aFullSpGaugeShowsSpFullWhoseTouchStartsTheUnti() {
        run(() -> hero().setPosition(3000, GROUND + 70));
        step(40);
        SpFull gauge = SuperPlatformerTest.find(level().getStage().getRoot(), SpFull.class);
        assertFalse(gauge.isVisible());
        run(() -> hero().addSp(Hero.MAX_SP));
        step(1);
        assertTrue(gauge.isVisible());
        // Touching the gauge's first child starts unti: the gauge hides and a multi-attack
        // appears.
        touch(gauge.getChild(0));
        step(1);
        assertTrue(hero().isUnti());
        assertFalse(gauge.isVisible());
        assertTrue(all(Attack.class).get(0).isMultiAttack());
        float health = hero().getHealth();
        // While unti lasts, the same arrow shot that costs 3 health elsewhere costs none.
        run(() -> level().enemysAttack(false, hero().getX() + 100, hero().getY(), "eatk_arrow", 3, 1, 400,
                10, 5, true, false, 100, 0, 1, 0));
        step(20);
        assertEquals(health, hero().getHealth(), 0);
    }
}

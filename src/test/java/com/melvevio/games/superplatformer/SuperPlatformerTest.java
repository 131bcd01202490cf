/*
 * Checks the game's flow between screens and what it saves, along with the actor lookups the other
 * tests share. The first test goes from the start prompt through play and death to the Upgrade
 * screen and back, checking money and the ids sent to the tracker. The second saves money and a
 * stat, relaunches the game on the same preferences, and reads them back.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.melvevio.games.superplatformer.screens.Upgrade;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class SuperPlatformerTest extends GameTest {

    @Test
    public void theGameGoesFromTheStartPromptToPlayToUpgradesAndBack() {
        assertTrue(game.getScreen() instanceof Level);
        assertFalse(level().isPlaying());
        step(30);
        // Before play starts, the hero has settled near x 100, to within 40.
        assertEquals(100, level().getHero().getX(), 40);
        touch(find(level().getStage().getRoot(), StartTab.class));
        assertTrue(level().isPlaying());
        run(() -> {
            Meat meat = new Meat(10);
            meat.setPosition(level().getHero().getX(), level().getHero().getY());
            level().world.addEntity(meat);
        });
        step(2);
        assertEquals(10, level().getMeat());
        run(() -> level().getHero().hurt(1000));
        step(2);
        assertTrue(game.getScreen() instanceof Upgrade);
        // The 10 meat gathered in play becomes 10 money.
        assertEquals(10, SuperPlatformer.data.getMoney());
        Upgrade upgrade = (Upgrade) game.getScreen();
        touch(backButton(upgrade));
        step(1);
        assertTrue(game.getScreen() instanceof Level);
        // Screen and event ids together, in the order they were sent during the whole round trip.
        assertEquals(Arrays.asList(1, 3, 2, 1), tracked);
    }

    @Test
    public void aNewGameSeesTheMoneyAndLevelsTheLastOneSaved() throws InterruptedException {
        run(() -> {
            SuperPlatformer.data.setMoney(1234);
            SuperPlatformer.data.setStat(4, 3);
        });
        // Stopping without the @Before cleanup keeps the prefs file, so the relaunch reads what
        // was saved.
        stopGame();
        launch();
        run(() -> {
            assertEquals(1234, SuperPlatformer.data.getMoney());
            assertEquals(3, SuperPlatformer.data.getStat(4));
            // Stat 5 was never set, and it reads 1.
            assertEquals(1, SuperPlatformer.data.getStat(5));
        });
    }

    static ImageButton backButton(Upgrade upgrade) {
        ImageButton back = null;
        // Keeps the last ImageButton among the children of the root's first child, or null if
        // there is none.
        for (Actor a : ((Group) upgrade.getStage().getRoot().getChild(0)).getChildren()) {
            if (a instanceof ImageButton) back = (ImageButton) a;
        }
        return back;
    }

    /**
     * Pre-order depth-first search: each child is tested before its own subtree, and that subtree
     * before the next sibling; returns null when nothing matches.
     */
    static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) return type.cast(a);
            if (a instanceof Group) {
                T inner = find((Group) a, type);
                if (inner != null) return inner;
            }
        }
        return null;
    }
}

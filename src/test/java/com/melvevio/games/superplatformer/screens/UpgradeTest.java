/*
 * Drives the upgrade screen through the shared game test harness. Each test starts with 700 money
 * after the hero is hurt by 1000 and two steps pass; that must leave an Upgrade screen, or the
 * cast in setup throws. Helpers walk the stage's actor tree depth first to find cards by id,
 * images by atlas region, label texts and the open UpgradeDialog. Tests then touch actors and
 * check money, stored stat levels and shown texts, and finally that bought levels change the hero
 * in play.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.GameTest;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.HeroStat;
import com.melvevio.games.superplatformer.SuperPlatformer;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class UpgradeTest extends GameTest {
    private Upgrade upgrade;

    @Before
    public void openUpgrades() {
        run(() -> SuperPlatformer.data.setMoney(700));
        play();
        run(() -> hero().hurt(1000));
        step(2);
        upgrade = (Upgrade) game.getScreen();
    }

    /**
     * Pre-order walk: an actor is added before its descendants, so list order follows child order,
     * and the index-based picks in the tests depend on that order.
     */
    private static <T extends Actor> List<T> find(Group group, Class<T> type, List<T> found) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) found.add(type.cast(a));
            if (a instanceof Group) find((Group) a, type, found);
        }
        return found;
    }

    private <T extends Actor> List<T> find(Class<T> type) {
        return find(upgrade.getStage().getRoot(), type, new ArrayList<>());
    }

    private Image image(String region) {
        for (Image image : find(Image.class)) {
            // Regions are compared by reference, which works because the atlas returns its stored
            // region for a name. The first match wins, and a name that matches nothing gives null.
            if (image.getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) image.getDrawable()).getRegion() == SuperPlatformer.atlas.findRegion(region)) {
                return image;
            }
        }
        return null;
    }

    private HeroStat card(int id) {
        for (HeroStat card : find(HeroStat.class)) if (card.getId() == id) return card;
        return null;
    }

    private List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        for (Label label : find(group, Label.class, new ArrayList<>())) texts.add(label.getText().toString());
        return texts;
    }

    private UpgradeDialog dialog() {
        List<UpgradeDialog> dialogs = find(UpgradeDialog.class);
        // Only the first dialog counts, and null means no dialog is open.
        return dialogs.isEmpty() ? null : dialogs.get(0);
    }

    @Test
    public void aCardBuysTheNextLevelOfItsStat() {
        assertTrue(texts(upgrade.getStage().getRoot()).contains("700"));
        HeroStat health = card(1);
        assertEquals(List.of("Max Health", "Lv.1", "500"), texts(health));
        assertTrue(health.isVisible() && health.getParent().isVisible());
        assertFalse(card(4).getParent().isVisible());
        SnapshotArray<Actor> arrows = new SnapshotArray<>();
        // Buttons directly under the root's first child are left out, so only the page arrows
        // remain. Index 1 turns to the page holding card 4, and index 0 turns back.
        for (ImageButton b : find(ImageButton.class)) if (b.getParent() != upgrade.getStage().getRoot().getChild(0)) arrows.add(b);
        touch(arrows.get(1));
        assertTrue(card(4).getParent().isVisible());
        assertEquals(List.of("Energy Chart", "Lv.1", "1000"), texts(card(4)));
        touch(arrows.get(0));
        assertTrue(health.getParent().isVisible());

        touch(health);
        assertEquals(List.of("Upgrade Health Lv.2", "500"), texts(dialog()));
        touch(image("upgrade-confirm-btn"));
        // 700 less the 500 price shown on the card leaves 200.
        assertEquals(200, SuperPlatformer.data.getMoney());
        assertEquals(2, SuperPlatformer.data.getStat(1));
        assertTrue(texts(dialog()).contains("Lv.2"));
        ImageButton ok = null;
        // Keeps the last button found in the dialog, which is touched as the way to close it.
        for (ImageButton b : find(dialog(), ImageButton.class, new ArrayList<>())) ok = b;
        touch(ok);
        assertNull(dialog());
        // The card now shows the next level and its price, 1000.
        assertEquals(List.of("Max Health", "Lv.2", "1000"), texts(health));
        assertTrue(texts(upgrade.getStage().getRoot()).contains("200"));
    }

    @Test
    public void withTooLittleMoneyNothingIsBought() {
        touch(card(3));
        // Money drops below the price after the dialog has opened, so the confirm touch must check
        // it again: nothing is spent, the level stays 1, and the dialog still closes.
        run(() -> SuperPlatformer.data.setMoney(100));
        touch(image("upgrade-confirm-btn"));
        assertEquals(100, SuperPlatformer.data.getMoney());
        assertEquals(1, SuperPlatformer.data.getStat(3));
        assertNull(dialog());

        touch(card(2));
        // With only 100 money, card 2 offers "upgrade-disble-btn" instead of a confirm button, and
        // touching it keeps the dialog open.
        assertNull(image("upgrade-confirm-btn"));
        touch(image("upgrade-disble-btn"));
        assertNotNull(dialog());
        assertEquals(1, SuperPlatformer.data.getStat(2));
    }

    @Test
    public void cancelClosesWithoutBuying() {
        touch(card(2));
        touch(image("cancel_btn"));
        assertNull(dialog());
        assertEquals(700, SuperPlatformer.data.getMoney());
        assertEquals(1, SuperPlatformer.data.getStat(2));
    }

    @Test
    public void eachBoughtLevelChangesPlay() {
        run(() -> {
            for (int id = 1; id <= 6; id++) SuperPlatformer.data.setStat(id, 2);
        });
        ImageButton back = null;
        // The last button directly under the root's first child is taken as the way back out of
        // the upgrade screen.
        for (Actor a : ((Group) upgrade.getStage().getRoot().getChild(0)).getChildren()) {
            if (a instanceof ImageButton) back = (ImageButton) a;
        }
        touch(back);
        step(1);
        play();
        // Each expected value is what level 2 of a stat gives in play, since all six ids were
        // raised to 2 before leaving.
        assertEquals(25, hero().getMaxHealth(), 0);
        assertEquals(15, hero().getMaxEnergy());
        assertEquals(12, hero().itemBonus(10));
        run(() -> assertEquals(7, new Attack().getDamage(), 0));
        run(hero()::wave);
        assertEquals(2, all(Attack.class).size());
        run(() -> {
            hero().addSp(Hero.MAX_SP);
            hero().unti();
        });
        // The state must still hold after 235 steps and must be over by 245, which brackets its
        // end near 240 steps.
        step(60 * 4 - 5);
        assertTrue(hero().isUnti());
        step(10);
        assertFalse(hero().isUnti());
    }
}

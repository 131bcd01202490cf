/*
 * Upgrade screen on a full-screen background. A centred 750×390 panel holds two pages of three
 * stat tiles, with arrow buttons switching pages, plus a money readout and a back button. Clicking
 * a tile stores its stat id (1–6) in statId and opens an UpgradeDialog for that id as an overlay.
 * When the dialog fires ON_CLOSE, dialogListener refreshes every tile and the money label from the
 * saved data and removes the dialog.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.HeroStat;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Upgrade extends StageGame {

    public static final int BACK = 1;
    private UpgradeDialog upgradedialog;
    private Label money;
    public static final int HERO_UPGRADE = 5;
    /**
     * Set by each tile's click handler immediately before showUpgradeDialog reads it; the ids
     * match those UpgradeDialog.setData handles.
     */
    public int statId;
    private HeroStat health;
    private HeroStat attack;
    private HeroStat range;
    private HeroStat energy;
    private HeroStat item;
    private HeroStat unti;
    private Group g1;
    private Group g2;
    private ImageButton previousBtn;
    private ImageButton nextBtn;

    public Upgrade() {
        NinePatch bgPatch = new NinePatch(SuperPlatformer.atlas.findRegion("map_bg"), 2, 2, 2, 2);
        Image bg = new Image(bgPatch);
        fillScreen(bg, true, false);
        addChild(bg);

        Group content = new Group();

        NinePatch dialogPatch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"), 60, 60, 60, 60);
        Image dialog = new Image(dialogPatch);
        dialog.setSize(750, 390);

        content.setSize(dialog.getWidth(), dialog.getHeight());
        centerActorX(content);
        // The dialog image sits at content's origin, so the tile positions below, which use
        // dialog.getX() and getY(), are offsets from 0.
        content.setY(120);

        content.addActor(dialog);



        addChild(content);
        Image moneyBg = new Image(SuperPlatformer.atlas.findRegion("money_bg"));
        moneyBg.setPosition(20,20);
        addChild(moneyBg);

        Label.LabelStyle styleM = new Label.LabelStyle();
        styleM.font = SuperPlatformer.font1;
        styleM.fontColor = new Color(0xffffffff);
        // Money is read once here and refreshed afterwards only by updateHeroStat.
        money = new Label( "" + SuperPlatformer.data.getMoney() , styleM);
        addChild(money);
        money.setPosition(moneyBg.getX() + 80, moneyBg.getY() + moneyBg.getHeight()/2  - money.getHeight()/2);




        // first page: damage, health, wave attack
        g1 = new Group();


        attack = new HeroStat(2,"Damage","upgrade-attack");
        // Centred: with the dialog 750 wide, x is 375 minus half the tile width; every tile sits
        // at y 70.
        attack.setPosition(dialog.getWidth() /2 - attack.getWidth() /2, dialog.getY() + 70);
        g1.addActor(attack);
        attack.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                SuperPlatformer.media.playSound("click");
                statId = 2;
                showUpgradeDialog();
            }
        });
        health = new HeroStat(1,"Max Health","upgrade-health");
        health.setPosition(dialog.getX() + 40, dialog.getY() + 70);
        g1.addActor(health);
        health.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                SuperPlatformer.media.playSound("click");
                statId = 1;
                showUpgradeDialog();
            }
        });




        range = new HeroStat(3,"Wave Atk","upgrade-range");
        // Right-aligned 40 in from the panel's right edge, mirroring the left tile's 40.
        range.setPosition(dialog.getWidth() -40 - range.getWidth(), dialog.getY() + 70);
        g1.addActor(range);
        range.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                SuperPlatformer.media.playSound("click");
                statId = 3;
                showUpgradeDialog();
            }
        });

        content.addActor(g1);

        // second page: energy, item bonus, unti time
        g2 = new Group();


        energy = new HeroStat(4,"Energy Chart","upgrade-energy");
        energy.setPosition(dialog.getX() + 40, dialog.getY() + 70);
        g2.addActor(energy);
        energy.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                SuperPlatformer.media.playSound("click");
                statId = 4;
                showUpgradeDialog();
            }
        });

        item = new HeroStat(5,"Item Bonus","upgrade-item");
        item.setPosition(dialog.getWidth() /2 - energy.getWidth() /2, dialog.getY() + 70);
        g2.addActor(item);
        item.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                SuperPlatformer.media.playSound("click");
                statId = 5;
                showUpgradeDialog();
            }
        });



        unti = new HeroStat(6,"Unti Time","upgrade-unti");
        unti.setPosition(dialog.getWidth() -40 - unti.getWidth(), dialog.getY() + 70);
        g2.addActor(unti);
        unti.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                SuperPlatformer.media.playSound("click");
                statId = 6;
                showUpgradeDialog();
            }
        });

        content.addActor(g2);
        // Only the first page shows at start; the arrow handlers keep exactly one page and one
        // arrow visible.
        g2.setVisible(false);

        ImageButton closeBtn = new ImageButton(
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("back_btn")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("back_btn_down"))
        );


        // Placed 20 in from the right edge and 20 up from the bottom.
        closeBtn.setX(getWidth() - closeBtn.getWidth() - 20);
        closeBtn.setY(20);
        addChild(closeBtn);

        closeBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                SuperPlatformer.media.playSound("click");
                call(BACK);
            }
        });



        previousBtn = new ImageButton(
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("previous_btn")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("previous_btn_down"))
        );
        content.addActor(previousBtn);

        // Negative x makes the arrow straddle the panel's left edge, with half its width plus 10
        // outside.
        previousBtn.setX(0 - previousBtn.getWidth() / 2 - 10);
        previousBtn.setY(content.getHeight() / 2 - previousBtn.getHeight() / 2);
        // Hidden at start because page one is already showing.
        previousBtn.setVisible(false);

        previousBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                previousBtn.setVisible(false);
                nextBtn.setVisible(true);
                g2.setVisible(false);
                g1.setVisible(true);

            }
        });


        nextBtn = new ImageButton(
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("next_btn")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("next_btn_down"))
        );
        content.addActor(nextBtn);

        // Mirror of the left arrow: half its width plus 10 overhangs the panel's right edge at
        // 750.
        nextBtn.setX(content.getWidth() - nextBtn.getWidth() / 2 + 10);
        nextBtn.setY(content.getHeight() / 2 - nextBtn.getHeight() / 2);

        nextBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                previousBtn.setVisible(true);
                nextBtn.setVisible(false);
                g1.setVisible(false);
                g2.setVisible(true);

            }
        });

    }

    /**
     * A new dialog is built on every click, so it reads the current level and money; the field
     * only keeps the latest one.
     */
    private void showUpgradeDialog() {
        upgradedialog = new UpgradeDialog(statId);
        centerActorX(upgradedialog);
        centerActorY(upgradedialog);
        addOverlayChild(upgradedialog);
        // The shared dialogListener receives the ON_CLOSE the dialog fires.
        upgradedialog.addListener(dialogListener);
    }

    /**
     * A field initialiser, so it exists before any tile click can open a dialog.
     */
    private MessageListener dialogListener = new MessageListener() {
        protected void receivedMessage(int message, Actor from) {
            if (message == UpgradeDialog.ON_CLOSE) {

                updateHeroStat();


                // Removes the dialog and detaches this listener from it once it has closed.
                removeChild(from);
                from.removeListener(this);
            }
        }

    };

    /**
     * Refreshes all six tiles, whichever was upgraded, then the money label, since a purchase
     * changes both.
     */
    private void updateHeroStat() {
        health.updateStat();
        attack.updateStat();
        range.updateStat();
        energy.updateStat();
        item.updateStat();
        unti.updateStat();

        money.setText("" + SuperPlatformer.data.getMoney());
    }

}

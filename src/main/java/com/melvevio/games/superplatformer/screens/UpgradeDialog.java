/*
 * Modal panel for buying one level of a hero stat. setData turns the stat id into an icon, name,
 * current and next level, and price from the saved data. The constructor then builds the panel
 * from those fields, so setData must run first. Confirm is clickable only if money covered the
 * price when the dialog was built. A purchase deducts money, stores the new level and shows a
 * success panel whose OK fires ON_CLOSE, as do Cancel and a failed purchase.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageEvent;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class UpgradeDialog extends Group {
    public static final int ON_CLOSE = 1;
    private int id;
    private String icon;
    private String statusName;
    private int statusLv;
    private int statusNextLv;
    private int statusPrice;
    /**
     * Blocks a second purchase from repeated confirm clicks before OK is pressed; OK sets it back
     * to true.
     */
    private boolean upgradeClick = true;

    public UpgradeDialog(int id) {

        this.id = id;
        // Must precede the layout below, which reads icon, statusName, statusNextLv and
        // statusPrice.
        setData(id);

        NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"), 60, 60, 60, 60);
        Image bg = new Image(patch);
        bg.setSize(600, 420);
        setSize(bg.getWidth(), bg.getHeight());

        addActor(bg);

        Group content = new Group();

        Image icon = new Image(SuperPlatformer.atlas.findRegion(this.icon));
        // Icon centred across the 600-wide panel at y 170; the up badge sits 10 left of it and 80
        // above its bottom.
        icon.setPosition(bg.getWidth() / 2 - icon.getWidth() / 2, 170);
        content.addActor(icon);


        Image upicon = new Image(SuperPlatformer.atlas.findRegion("upgrade-icon"));
        upicon.setPosition(icon.getX() - 10, icon.getY() + 80);
        content.addActor(upicon);



        Image priceframe = new Image(SuperPlatformer.atlas.findRegion("money_bg"));
        priceframe.setPosition(bg.getWidth() / 2 - priceframe.getWidth() / 2, 90);
        content.addActor(priceframe);

        // Affordability is judged once at construction; with too little money a plain image takes
        // the confirm slot and has no click handler.
        if (checkMoney()) {
            Image upgradeBtn = new Image(SuperPlatformer.atlas.findRegion("upgrade-confirm-btn"));
            // bg is at y 0, so both buttons sit 20 below the panel; confirm ends 10 left of centre
            // and cancel starts 10 right of it.
            upgradeBtn.setPosition(bg.getWidth() / 2 - upgradeBtn.getWidth() - 10, bg.getY() - 20);
            content.addActor(upgradeBtn);

            upgradeBtn.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {


                    upgradeStatus();
                }
            });

        } else {
            Image upgradeBtn = new Image(SuperPlatformer.atlas.findRegion("upgrade-disble-btn"));
            upgradeBtn.setPosition(bg.getWidth() / 2 - upgradeBtn.getWidth() - 10, bg.getY() - 20);
            content.addActor(upgradeBtn);
        }
        Image cancelBtn = new Image(SuperPlatformer.atlas.findRegion("cancel_btn"));
        cancelBtn.setPosition(bg.getWidth() / 2 + 10, bg.getY() - 20);
        content.addActor(cancelBtn);


        cancelBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                UpgradeDialog.this.fire(new MessageEvent(ON_CLOSE));
            }
        });

        Label.LabelStyle titlestyle = new Label.LabelStyle();
        titlestyle.font = SuperPlatformer.font1;
        titlestyle.fontColor = new Color(0xffffffff);
        // e.g. Health at level 3 reads "Upgrade Health Lv.4".
        Label title = new Label("Upgrade " + statusName + " Lv." + statusNextLv, titlestyle);
        title.setPosition(bg.getX() + 40, bg.getTop() - title.getHeight() - 30);
        title.setFontScale(0.85f);
        content.addActor(title);

        Label.LabelStyle pricestyle = new Label.LabelStyle();
        pricestyle.font = SuperPlatformer.font1;
        pricestyle.fontColor = new Color(0xffff00ff);
        Label price = new Label("" + statusPrice, pricestyle);
        // Text starts 60 into the price frame and is centred on the frame's vertical middle.
        price.setPosition(bg.getWidth() / 2 - priceframe.getWidth() / 2 + 60, priceframe.getY(Align.center) - price.getHeight() / 2);
        price.setFontScale(0.75f);

        content.addActor(price);


        addActor(content);

    }

    private void upgradeStatus() {
        // Money is checked again because it was only read when the dialog was built. Example: 2000
        // money and price 1500 leave 500, and level 4 is stored for a level-3 stat.
        if (SuperPlatformer.data.getMoney() >= statusPrice && upgradeClick) {
            SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - statusPrice);
            SuperPlatformer.data.setStat(id, statusNextLv);
            upgradeClick = false;
            upgradeSuccess();
        } else {
            // A failed purchase simply closes the dialog through ON_CLOSE.
            fire(new MessageEvent(ON_CLOSE));
        }


    }


    /**
     * Adds a 300×300 panel over the dialog with the stat icon and new level; its position centres
     * it on the 600×420 dialog, at (150, 60).
     */
    private void upgradeSuccess() {
        Group success = new Group();

        NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"), 60, 60, 60, 60);
        Image bg = new Image(patch);
        bg.setSize(300, 300);
        success.addActor(bg);


        Image icon = new Image(SuperPlatformer.atlas.findRegion(this.icon));
        icon.setPosition(bg.getX(Align.center) - icon.getWidth() / 2, bg.getY(Align.center) - icon.getHeight() / 2 + 30);
        success.addActor(icon);

        Label.LabelStyle titlestyle = new Label.LabelStyle();
        titlestyle.font = SuperPlatformer.font1;
        titlestyle.fontColor = new Color(0xffffffff);
        Label title = new Label("Lv." + statusNextLv, titlestyle);
        title.setPosition(bg.getX(Align.center) - title.getWidth() / 2, icon.getY() - title.getHeight() / 2 - 10);
        title.setFontScale(0.85f);
        success.addActor(title);

        ImageButton okBtn = new ImageButton(
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("ok_btn")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("ok_btn_down"))
        );
        // bg is at y 0 in the success group, so OK hangs 30 below that panel.
        okBtn.setPosition(bg.getX(Align.center) - okBtn.getWidth() / 2, bg.getY() - 30);
        success.addActor(okBtn);

        okBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                upgradeClick = true;
                UpgradeDialog.this.fire(new MessageEvent(ON_CLOSE));
            }
        });

        success.setPosition(getWidth() / 2 - bg.getWidth() / 2, getHeight() / 2 - bg.getHeight() / 2);
        addActor(success);


    }

    /**
     * True when saved money is at least the price; a price of 0 always passes.
     */
    private boolean checkMoney() {
        if (SuperPlatformer.data.getMoney() >= statusPrice) {

            return true;

        } else {

            return false;
        }

    }

    /**
     * Price is the current level times 500 for ids 1, 2, 3 and 5 and times 1000 for 4 and 6; e.g.
     * energy at level 2 costs 2000 to reach level 3. Any other id leaves every field at its
     * default: name and icon null, levels and price 0.
     */
    private void setData(int id) {


        if (id == 1) {
            icon = "upgrade-health";
            statusName = "Health";

            statusLv = SuperPlatformer.data.getStat(id);
            statusNextLv = statusLv + 1;
            statusPrice = statusLv * 500;

        } else if (id == 2) {
            icon = "upgrade-attack";
            statusName = "Damage";
            statusLv = SuperPlatformer.data.getStat(id);
            statusNextLv = statusLv + 1;
            statusPrice = statusLv * 500;
        } else if (id == 3) {
            icon = "upgrade-range";
            statusName = "Wave Atk";
            statusLv = SuperPlatformer.data.getStat(id);
            statusNextLv = statusLv + 1;
            statusPrice = statusLv * 500;
        } else if (id == 4) {
            icon = "upgrade-energy";
            statusName = "Energy Chart";
            statusLv = SuperPlatformer.data.getStat(id);
            statusNextLv = statusLv + 1;
            statusPrice = statusLv * 1000;
        } else if (id == 5) {
            icon = "upgrade-item";
            statusName = "Item Bonus";
            statusLv = SuperPlatformer.data.getStat(id);
            statusNextLv = statusLv + 1;

            statusPrice = statusLv * 500;
        } else if (id == 6) {
            icon = "upgrade-unti";
            statusName = "Unti Time";
            statusLv = SuperPlatformer.data.getStat(id);
            statusNextLv = statusLv + 1;

            statusPrice = statusLv * 1000;
        }


    }


}

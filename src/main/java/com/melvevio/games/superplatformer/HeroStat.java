/*
 * Upgrade card showing one stat's name, icon, level and price inside a 200 by 280 group. The level
 * comes from SuperPlatformer.data through getStat. updateStat re-reads it and refreshes both
 * labels, so callers run it after the stored stat changes.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class HeroStat extends Group{
    public int upgradeLevel;
    private Label level;
    private Label price;
    private int id;
    public String name;
    public String iconname;

    public HeroStat(int id,String name,String iconname){

        this.id = id;
        this.name = name;
        this.iconname= iconname;

        // Reads the level before the labels are built, because the level label's first text uses
        // it.
        getStat(id);

        setSize(200,280);

        Group content = new Group();

        Image bg = new Image(SuperPlatformer.atlas.findRegion("upgrade-frame"));
        content.addActor(bg);
        content.setSize(200,280);

        // ชื่อ สกิลอัพเกรด
        Label.LabelStyle titlestyle = new Label.LabelStyle();
        titlestyle.font = SuperPlatformer.font1;
        titlestyle.fontColor = new Color(0xFFFFFFFF);

        Label title = new Label(name, titlestyle);
        title.setPosition(18,content.getHeight()-55);
        title.setFontScale(0.65F);
        content.addActor(title);

        // ไอคอน สกิลอัพเกรด
        Image icon = new Image(SuperPlatformer.atlas.findRegion(iconname));
        // Centers the icon on this group's size, which setSize above has already set, then lifts
        // it by 20. Doing this before setSize would center it on zero.
        icon.setPosition(getWidth()/2 - icon.getWidth()/2,getHeight()/2 - icon.getHeight()/2 +20);
        content.addActor(icon);

        // ปุ่มอัพเกรด
        Image btn = new Image(SuperPlatformer.atlas.findRegion("upgrade-btn"));
        // content's Y is still 0 here, so the button is centered on the card's bottom edge and
        // raised by 10.
        btn.setPosition(content.getWidth()/2 - btn.getWidth()/2,content.getY()-btn.getHeight()/2+10);
        content.addActor(btn);

        // ระดับ skill
        Label.LabelStyle levelstyle = new Label.LabelStyle();
        levelstyle.font = SuperPlatformer.font1;
        levelstyle.fontColor = new Color(0xFFFFFFFF);

        level = new Label("Lv."+upgradeLevel, levelstyle);
        level.setPosition(25,btn.getTop());
        level.setFontScale(0.75F);
        content.addActor(level);

        // ราคา upgrade
        Label.LabelStyle pricestyle = new Label.LabelStyle();
        pricestyle.font = SuperPlatformer.font1;
        pricestyle.fontColor = new Color(0xFFFF00FF);

        price = new Label("0", pricestyle);
        price.setPosition(btn.getX()+55,btn.getY()+btn.getHeight()/2 - price.getHeight()/2+4);
        price.setFontScale(0.75F);
        content.addActor(price);

        addActor(content);

        updateStat();
    }

    public void getStat(int id){
        upgradeLevel  = SuperPlatformer.data.getStat(id);
    }

    public int getId(){
        return id;
    }

    public void updateStat(){
        getStat(id);

        level.setText("Lv."+upgradeLevel);
        int unitPrice;
        // Price is the level times 1000 for ids 4 and 6, and times 500 otherwise. Level 3 of id 4
        // costs 3000, level 3 of id 1 costs 1500, and level 0 costs 0.
        if(id == 4){
            unitPrice=1000;
        }else if(id == 6){
            unitPrice=1000;
        }else unitPrice=500;
        price.setText(""+(upgradeLevel * unitPrice));
    }
}

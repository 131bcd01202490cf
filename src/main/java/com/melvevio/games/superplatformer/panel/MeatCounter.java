/*
 * Small HUD group showing a meat icon beside a numeric label, with setCount replacing the label
 * text.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class MeatCounter extends Group {
    private Label label;

    public MeatCounter(){
        Image meat = new Image(SuperPlatformer.atlas.findRegion("meat_icon"));
        addActor(meat);



        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        // Packed RGBA8888 colour, an orange red.
        style.fontColor = new Color(0xEA1300FF);


        // Built with three digits first so the group size fixed below fits a three-digit count;
        // the text is then reset to 0.
        label = new Label("555",style);
        label.setX(70);

        // Width is the label's right edge plus 40, height 40; both children are then centred
        // vertically in it, and setCount never resizes.
        setSize(label.getRight() + 40,40);
        meat.setY( ( getHeight()-meat.getHeight() ) /2);
        addActor(label);

        label.setY( ( getHeight()-label.getHeight() ) /2);

        label.setText("0");

    }

    public void setCount(int count){
        label.setText(String.valueOf(count));
    }
}

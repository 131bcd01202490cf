package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.slideground.Slide;

/**
 * The player's body. He walks, jumps and fights through the Level's controls: slashes (effects 2
 * and 1 in turn on land, 3 diving from the air), a dash (4), a jump burst (0), the wave (8, one
 * wave per Wave Atk level, two energy), thrown Bullets (one energy) and, with his special points
 * full, the unti: for 2 s plus one per Unti Time level he takes no harm, bursts a multi attack (10)
 * every half second and hits twice as hard by touch.
 */
public class Hero extends Entity {
    public static final int MAX_SP = 10;
    static final float SPEED = 300;
    static final float JUMP_SPEED = 800;
    static final float DASH_SPEED = 700;
    /** What his touch does to an enemy, before the unti's multiplier. */
    static final float TOUCH_DAMAGE = 2;
    /** How long after touching an enemy the next touch counts. */
    static final float TOUCH_PAUSE = 0.6f;

    private final Level level;
    private final float maxHealth;
    private final int maxEnergy;
    private float health;
    private int energy;
    private int sp;
    private boolean toLeft;
    private boolean toRight;
    private boolean facingRight = true;
    private int combo;
    private float dashTime;
    private float touchTime;
    private float untiTime;
    private float multiTime;
    private Entity ground;

    public Hero(Level level) {
        this.level = level;
        maxHealth = 15 + 5 * SuperPlatformer.data.getStat(1);
        maxEnergy = 5 + 5 * SuperPlatformer.data.getStat(4);
        health = maxHealth;
        energy = maxEnergy;
        setSize(60, 140);
        setImage(new Image(SuperPlatformer.atlas.findRegion("hero")));
        edgeUpdateLimRatio = 100;
    }

    public void setMove(boolean left, boolean right) {
        toLeft = left;
        toRight = right;
    }

    @Override
    public void update(float delta) {
        if (touchTime > 0) touchTime -= delta;
        if (dashTime > 0) {
            dashTime -= delta;
        } else if (toLeft != toRight) {
            facingRight = toRight;
            setScaleX(facingRight ? 1 : -1);
            setVX(facingRight ? SPEED : -SPEED);
        } else if (ground instanceof Slide) {
            ((Slide) ground).heroMove(this);
        } else {
            setVX(0);
        }
        if (untiTime > 0) {
            untiTime -= delta;
            multiTime -= delta;
            if (multiTime <= 0 && untiTime > 0) {
                multiTime = 0.5f;
                Attack multi = attack(10, 0);
                multi.onMulti();
            }
        }
        ground = null;
        super.update(delta);
    }

    @Override
    public void hitLand(Entity land) {
        super.hitLand(land);
        ground = land;
    }

    private Attack attack(int effect, float speed) {
        Attack attack = new Attack();
        attack.setEffect(effect);
        return launch(attack, speed);
    }

    private Attack launch(Attack attack, float speed) {
        attack.setPosition(getX() + (facingRight ? 40 : -40), getY());
        attack.launch2(facingRight, speed);
        level.addAttack(attack);
        return attack;
    }

    public void jump() {
        if (isInAir()) return;
        setVY(JUMP_SPEED);
        attack(0, 0).onAttack();
    }

    public void attack() {
        if (isInAir()) {
            Attack dive = attack(3, 300);
            dive.onAttack();
            dive.setVY(-800);
        } else {
            attack(combo++ % 2 == 0 ? 2 : 1, 300).onAttack();
        }
    }

    public void dash() {
        if (dashTime > 0) return;
        dashTime = 0.25f;
        setVX(facingRight ? DASH_SPEED : -DASH_SPEED);
        attack(4, DASH_SPEED).onDash();
    }

    public void wave() {
        if (energy < 2) return;
        energy -= 2;
        Attack first = attack(8, 0);
        first.onRange();
        first.launch(facingRight);
        for (int i = 1; i < SuperPlatformer.data.getStat(3); i++) {
            attack(8, Math.max(200, 800 - 150 * i)).onRange();
        }
    }

    public void shoot() {
        if (energy < 1) return;
        energy -= 1;
        launch(new Bullet(), 900).onRange();
    }

    public void unti() {
        if (sp < MAX_SP) return;
        sp = 0;
        untiTime = 2 + SuperPlatformer.data.getStat(6);
        multiTime = 0;
    }

    public boolean isUnti() {
        return untiTime > 0;
    }

    /** An enemy's touch: it costs him the damage unless in his unti; false while the last touch still holds. */
    public boolean touch(float damage) {
        if (touchTime > 0) return false;
        touchTime = TOUCH_PAUSE;
        hurt(damage);
        return true;
    }

    public void hurt(float damage) {
        if (isUnti()) return;
        health = Math.max(0, health - damage);
    }

    public float getDamage() {
        return TOUCH_DAMAGE;
    }

    /** What a pickup worth this amount gives, a fifth more for each Item Bonus level above 1. */
    public int itemBonus(int amount) {
        return amount * (4 + SuperPlatformer.data.getStat(5)) / 5;
    }

    public void heal(int amount) {
        health = Math.min(maxHealth, health + amount);
    }

    public void addEnergy(int amount) {
        energy = Math.min(maxEnergy, energy + amount);
    }

    public void addSp(int amount) {
        sp = Math.min(MAX_SP, sp + amount);
    }

    public boolean isSpFull() {
        return sp == MAX_SP;
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public int getEnergy() {
        return energy;
    }

    public int getMaxEnergy() {
        return maxEnergy;
    }

    public int getSp() {
        return sp;
    }
}

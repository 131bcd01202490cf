package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.math.MathUtils;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

/**
 * Base of the monsters, bosses and spikes: health taken by hits, the values of the shots it fires
 * through Level.enemysAttack, and its death. Subclasses call die() once a hit leaves no health.
 */
public abstract class Enemy extends Entity {
    protected float health;
    /** Special points the hero gains when this enemy dies. */
    protected int sp;
    /** What touching it costs the hero, and the damage of its shots. */
    protected int damage;
    /** The health of its shots, worn down by the hero's attacks. */
    protected float damageHeal;
    protected float damageSpeed;
    protected float damageRadius;
    protected float damageTime;
    /** Handed to EnemyAttack.setAttack, where true means the shot flies without gravity. */
    protected boolean damageGravity = true;
    protected float damageSpin;
    /** Each hit is lessened by def plus a random part of up to defRange. */
    protected float def;
    protected float defRange;
    protected float attackDelay;
    protected float range;
    /** How far it sees the hero, across (a screen) and above its feet. */
    protected float rangeX = 800;
    protected float rangeY = 200;
    protected float cashrangeX;
    protected float cashrangeY;
    protected boolean track;
    protected String attackImage;
    protected int attackExpImage;
    protected Level level;
    protected boolean hasDied;

    public void setLevel(Level level) {
        this.level = level;
    }

    /** Enemies that watch the hero keep him; the others need nothing of him. */
    public void setHero(Hero hero) {
    }

    public int getDamage() {
        return damage;
    }

    public boolean isDead() {
        return hasDied;
    }

    public abstract void attackHero(Hero hero);

    public void attackedByHero(Hero hero, float damageMultiplier) {
        takeDamage(hero.getDamage() * damageMultiplier);
    }

    public void attackedBy(Attack attack) {
        takeDamage(attack.getDamage());
    }

    public void attackedBy(Bullet bullet) {
        takeDamage(bullet.getDamage());
    }

    /** A sliding Monster2 knocks out whatever it runs into. */
    public void attackedBy(Monster2 slidingEnemy) {
        health = 0;
    }

    private void takeDamage(float amount) {
        health -= Math.max(0, amount - def - MathUtils.random(defRange));
    }

    public void flip() {
        setScaleX(-getScaleX());
    }

    /** It stops fighting, falls through the land out of the level, and gives the hero its sp. */
    protected void die() {
        hasDied = true;
        noGravity = false;
        noLandCollision = true;
        level.enemyDied(this, sp);
    }

    @Override
    public void onSkipUpdate() {
        if (hasDied) level.removeEntity(this);
    }
}

/*
 * Builds the level from the rectangles in the map's "objects" layer, then adds the hero and the
 * overlay: status text, meat counter, sp button, warning, controls and a full-screen start tab.
 * Until that tab is touched, and again after the end, render only draws. In between, each frame
 * steps the world, settles every contact, moves the view after the hero and refreshes the status
 * line. Hero attacks and enemy shots share one listener that bursts and removes them. The struck
 * map lets each striker hurt a given target only once until the striker is removed. end() runs its
 * call once, when health is gone or every boss is dead.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.melvevio.MessageEvent;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.melvevio.games.superplatformer.enemies.*;
import com.melvevio.games.superplatformer.panel.MeatCounter;
import com.melvevio.games.superplatformer.panel.SpFull;
import com.melvevio.games.superplatformer.slideground.Slide;

/**
 * One level, built from the objects of maps/level.tmx. It waits behind the start prompt until
 * the screen is touched, then runs the world, follows the hero, settles every contact and ends
 * when the hero has no health left or the last boss is beaten.
 */
public class Level extends StageGame {
    /**
     * Codes handed to call: PLAY at the first touch of the start tab, END once when the level
     * ends.
     */
    public static final int PLAY = 1;
    public static final int END = 2;
    /** A Monster2 knocked back faster than this (any walk is slower) slides into other enemies. */
    static final float SLIDE_SPEED = 300;

    /**
     * Holds the land and the moving entities; follow hands it the part of the map to show.
     */
    final World world = new World();
    private final Hero hero;
    /**
     * Every boss built from the map; the level ends only when each of them is dead.
     */
    private final Array<Enemy> bosses = new Array<>();
    /**
     * Gates whose warning has shown are lifted whenever any boss dies.
     */
    private final Array<BossGate> gates = new Array<>();
    /** What each attack of the hero has already struck, so that it hurts each thing once. */
    private final ObjectMap<Entity, Array<Entity>> struck = new ObjectMap<>();
    /**
     * Map size in pixels, tiles times tile size, used to keep the view inside the map.
     */
    private final float mapWidth;
    private final float mapHeight;
    private final MeatCounter meatCounter = new MeatCounter();
    private final SpFull spFull = new SpFull();
    private final Label status;
    private final Label warning;
    private final StartTab startTab = new StartTab();
    /**
     * Meat picked up this run, after the item bonus; the game adds it to the saved money at the
     * end.
     */
    private int meat;
    /**
     * The world steps only while playing is true and ended is false.
     */
    private boolean playing;
    private boolean ended;

    /**
     * Any message removes its sender, but only REMOVE also draws a burst. An enemy shot uses its
     * own style and cash range. Any other attack uses style 1, sized to itself. A sender already
     * out of the stage is ignored, so it is not removed twice.
     */
    private final MessageListener shotListener = new MessageListener() {
        protected void receivedMessage(int message, Actor from) {
            if (!from.hasParent()) return;
            if (message == Attack.REMOVE) {
                if (from instanceof EnemyAttack) {
                    EnemyAttack shot = (EnemyAttack) from;
                    explode(shot, shot.getExpStyle(), shot.getCashRangeX(), shot.getCashRangeY());
                } else {
                    // Ranges of 0 make explode fall back to the attack's own size.
                    explode((Entity) from, 1, 0, 0);
                }
            }
            removeEntity((Entity) from);
        }
    };

    /**
     * enemyDied fires REMOVE on a gate to lift it.
     */
    private final MessageListener gateListener = new MessageListener() {
        protected void receivedMessage(int message, Actor from) {
            if (message == BossGate.REMOVE) removeEntity((Entity) from);
        }
    };

    public Level() {
        TiledMap map = new TmxMapLoader().load("maps/level.tmx");
        MapProperties mp = map.getProperties();
        // For example, 50 tiles of 64 pixels give a mapWidth of 3200.
        mapWidth = mp.get("width", Integer.class) * mp.get("tilewidth", Integer.class);
        mapHeight = mp.get("height", Integer.class) * mp.get("tileheight", Integer.class);
        addChild(world);
        // The hero must exist before the map objects are read. The "hero" object only moves him,
        // and each enemy is handed him.
        hero = new Hero(this);
        // Every object in the layer is cast to a rectangle object, so another shape fails here.
        for (MapObject object : map.getLayers().get("objects").getObjects()) {
            create(object.getName(), ((RectangleMapObject) object).getRectangle(), object.getProperties());
        }
        // Only the objects are needed, so the map is disposed once they are built.
        map.dispose();
        // The hero joins the world after every entity from the map.
        world.addEntity(hero);

        Label.LabelStyle style = new Label.LabelStyle(SuperPlatformer.font1, Color.WHITE);
        status = new Label("", style);
        status.setPosition(20, getHeight() - 70);
        addOverlayChild(status);
        meatCounter.setPosition(20, getHeight() - 45);
        addOverlayChild(meatCounter);
        spFull.setPosition(240, getHeight() - 75);
        spFull.setVisible(false);
        // Touching it calls unti, which does nothing until sp is full.
        spFull.addListener(touch(hero::unti));
        addOverlayChild(spFull);
        warning = new Label("WARNING", new Label.LabelStyle(SuperPlatformer.font1, Color.RED));
        warning.setFontScale(3);
        warning.setPosition(getWidth() / 2 - 100, getHeight() / 2);
        warning.setVisible(false);
        addOverlayChild(warning);
        addControls();

        // The tab covers the whole screen, so a touch anywhere starts play.
        startTab.setSize(getWidth(), getHeight());
        startTab.addIcon();
        startTab.addListener(touch(this::start));
        addOverlayChild(startTab);
        // Places the view on the hero before the first frame, while the world does not yet step.
        follow();
    }

    private void create(String name, Rectangle r, MapProperties p) {
        // Map rectangles give a corner, while entities are placed by their centre. For example, a
        // 64-wide rectangle at x 100 puts its entity at x 132.
        float x = r.x + r.width / 2, y = r.y + r.height / 2;
        // Objects without an amount count as 1.
        int amount = p.get("amount", 1, Integer.class);
        Entity entity;
        // Cases that return add their entity themselves; cases that break share the setPosition
        // and addEntity after the switch.
        switch (name) {
            case "land":
                Entity land = new Entity();
                land.setSize(r.width, r.height);
                Image look = new Image(SuperPlatformer.atlas.findRegion("land"));
                look.setSize(r.width, r.height);
                land.setImage(look);
                land.setPosition(x, y);
                world.addLand(land);
                return;
            case "mystery":
                MysteryBox box = new MysteryBox(p.get("item", "potion", String.class), amount, p.get("mode", 0, Integer.class));
                box.setPosition(x, y);
                world.addLand(box);
                return;
            case "slide":
                Slide slide = new Slide(r) {
                    @Override
                    public void hitWall(Entity wall) {
                        flip();
                    }
                };
                slide.setSlide(p.get("speed", 100, Integer.class), p.get("left", 0, Integer.class),
                        p.get("right", 0, Integer.class), p.get("style", 1, Integer.class));
                slide.setPosition(x, y);
                // A slide is added both as land the hero can stand on and as an entity that moves.
                world.addLand(slide);
                world.addEntity(slide);
                return;
            case "hero":
                // The hero already exists, so this object only sets where he starts.
                hero.setPosition(x, y);
                return;
            case "potion":
                Potion potion = new Potion(amount, p.get("mode", 0, Integer.class));
                potion.setPotion(p.get("potion", 1, Integer.class));
                entity = potion;
                break;
            case "meat":
                entity = new Meat(amount);
                break;
            case "gate":
                BossGate gate = new BossGate();
                gate.setSize(r.width, r.height);
                gate.setImage(new Image(SuperPlatformer.atlas.findRegion("gate")));
                // Through this listener the gate is removed when a boss death lifts it.
                gate.addListener(gateListener);
                gates.add(gate);
                entity = gate;
                break;
            default:
                // Any name not handled above goes to enemy(), which throws for names it does not
                // know.
                Enemy enemy = enemy(name, p);
                enemy.setPosition(x, y);
                addEnemy(enemy);
                return;
        }
        entity.setPosition(x, y);
        world.addEntity(entity);
    }

    /**
     * Ordinary enemies return at once. Any other name first gets a boss bar on the overlay,
     * centred across and 10 below the top, and then must be boss1 or boss2.
     */
    private Enemy enemy(String name, MapProperties p) {
        switch (name) {
            case "monster1": return new Monster1();
            case "monster2": return new Monster2();
            case "monster3": return new Monster3();
            case "monster4": return new Monster4();
            case "monster5": return new Monster5();
            case "monster6": return new Monster6();
            case "monster7": return new Monster7();
            case "monster8": return new Monster8();
            case "monster9": return new Monster9();
            case "monster10": return new Monster10();
            case "monster11": return new Monster11();
            case "spike":
                Spike spike = new Spike();
                spike.setInvisible(p.get("invisible", 0, Integer.class));
                return spike;
        }
        BossHealthBar bar = new BossHealthBar();
        bar.setPosition((getWidth() - bar.getWidth()) / 2, getHeight() - bar.getHeight() - 10);
        addOverlayChild(bar);
        if (name.equals("boss1")) {
            Boss1 boss = new Boss1();
            boss.setHealthBar(bar);
            bosses.add(boss);
            return boss;
        }
        if (name.equals("boss2")) {
            Boss2 boss = new Boss2();
            boss.setHealthBar(bar);
            bosses.add(boss);
            return boss;
        }
        // An unknown object name stops the level from being built.
        throw new IllegalArgumentException("Unknown map object " + name);
    }

    /**
     * Enemies need the level to report their death and fire shots. Enemy's own setHero keeps
     * nothing; only subclasses that watch the hero use it.
     */
    private void addEnemy(Enemy enemy) {
        enemy.setLevel(this);
        enemy.setHero(hero);
        world.addEntity(enemy);
    }

    /**
     * The move buttons sit at the left, from x 10 in steps of 90. The action buttons fill
     * leftwards from the right edge: jump at width minus 90, then attack, dash, shoot and wave.
     */
    private void addControls() {
        float size = 80, gap = 10;
        String[] left = {"btn_left", "btn_right"};
        for (int i = 0; i < left.length; i++) {
            // The first button walks left and the second walks right.
            final boolean toRight = i == 1;
            ImageButton button = button(left[i], gap + i * (size + gap), gap);
            button.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int b) {
                    hero.setMove(!toRight, toRight);
                    return true;
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int b) {
                    // Releasing either button stops all walking, even while the other is still
                    // held.
                    hero.setMove(false, false);
                }
            });
        }
        String[] right = {"btn_jump", "btn_attack", "btn_dash", "btn_shoot", "btn_wave"};
        Runnable[] actions = {hero::jump, hero::attack, hero::dash, hero::shoot, hero::wave};
        for (int i = 0; i < right.length; i++) {
            button(right[i], getWidth() - (i + 1) * (size + gap), gap).addListener(touch(actions[i]));
        }
    }

    private ImageButton button(String name, float x, float y) {
        ImageButton button = new ImageButton(
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion(name)),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion(name + "_down")));
        button.setPosition(x, y);
        addOverlayChild(button);
        return button;
    }

    /**
     * Acts on touch down; returning true lets this listener keep the touch's later events.
     */
    private static InputListener touch(Runnable action) {
        return new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                action.run();
                return true;
            }
        };
    }

    private void start() {
        // Further touches on the tab are ignored once play has begun.
        if (playing) return;
        playing = true;
        startTab.remove();
        call(PLAY);
    }

    @Override
    public void render(float delta) {
        // Before the start touch and after the end nothing moves, but the stage still draws.
        if (playing && !ended) {
            world.step(delta);
            // Contacts are settled after the step, so they use this frame's positions.
            contacts();
            follow();
            status.setText("HP " + (int) hero.getHealth() + "/" + (int) hero.getMaxHealth()
                    + "  EN " + hero.getEnergy() + "/" + hero.getMaxEnergy() + "  SP " + hero.getSp() + "/" + Hero.MAX_SP);
            spFull.setVisible(hero.isSpFull());
            // Falling below the map takes all his remaining health, so the next check ends the
            // level in the same frame.
            if (hero.getTop() < 0) hero.hurt(hero.getHealth());
            if (hero.getHealth() <= 0) end();
        }
        super.render(delta);
    }

    private void follow() {
        // Centres the hero across, clamped to the map. With a map 3200 wide and a screen 800 wide,
        // x stays between 0 and 2400.
        float x = MathUtils.clamp(hero.getX() - getWidth() / 2, 0, mapWidth - getWidth());
        // The view rises only as the hero's top nears its own, and goes down to 90 below the map,
        // so the land low in the map stays above the row of buttons.
        float y = MathUtils.clamp(hero.getTop() - getHeight() + 60, -90, mapHeight - getHeight());
        world.setView(x, y, getWidth(), getHeight());
    }

    /**
     * Works on a copy of the list, because strikes, pickups and the shot listener remove entities
     * during the pass. Each entity is checked for a parent, since an earlier step may already have
     * removed it.
     */
    private void contacts() {
        Array<Entity> entities = world.getEntities();
        Entity[] all = entities.toArray(Entity.class);
        for (Entity e : all) {
            if (!e.hasParent()) continue;
            if (e instanceof Attack) {
                for (Entity other : all) {
                    // The hero's attacks strike enemy shots and living enemies only.
                    boolean target = other instanceof EnemyAttack || other instanceof Enemy && !((Enemy) other).isDead();
                    // firstStrike comes last, so a pair is recorded only when it really touches.
                    if (target && other.hasParent() && world.touches(e, other) && firstStrike(e, other)) {
                        strike((Attack) e, other);
                    }
                }
            } else if (e instanceof EnemyAttack) {
                // Unlike an enemy's touch, a shot has no pause between hits.
                if (world.touches(hero, e)) {
                    ((EnemyAttack) e).hitHero();
                    hero.hurt(((EnemyAttack) e).getDamage());
                }
            } else if (e instanceof Enemy) {
                Enemy enemy = (Enemy) e;
                if (enemy.isDead()) continue;
                // touch answers false within 0.6 s of the last touch, so neither side is hurt
                // again until then. During the unti the hero's touch damage is doubled.
                if (world.touches(hero, enemy) && hero.touch(enemy.getDamage())) {
                    enemy.attackHero(hero);
                    enemy.attackedByHero(hero, hero.isUnti() ? 2 : 1);
                }
                // Only a Monster2 knocked faster than SLIDE_SPEED hits, and it strikes each other
                // living enemy it touches once.
                if (enemy instanceof Monster2 && Math.abs(enemy.v.x) > SLIDE_SPEED) {
                    for (Entity other : all) {
                        if (other != enemy && other instanceof Enemy && !((Enemy) other).isDead()
                                && world.touches(enemy, other) && firstStrike(enemy, other)) {
                            ((Enemy) other).attackedBy((Monster2) enemy);
                        }
                    }
                }
            } else if (e instanceof Potion || e instanceof Meat) {
                if (e instanceof Meat && !e.noGravity && !e.isInAir() && e.v.y == 0) ((Meat) e).setFloat();
                if (world.touches(hero, e)) pickUp(e);
            } else if (e instanceof BossGate) {
                BossGate gate = (BossGate) e;
                // Each gate warns once. Clearing the label's actions first restarts its 2 s hide
                // timer.
                if (!gate.hasWarning() && world.touches(hero, gate)) {
                    gate.warning();
                    warning.clearActions();
                    warning.setVisible(true);
                    warning.addAction(Actions.sequence(Actions.delay(2), Actions.visible(false)));
                }
            }
        }
    }

    /**
     * Records the pair as it answers true, so any later check of the same pair answers false. The
     * list is made on first use and dropped when the striker is removed.
     */
    private boolean firstStrike(Entity striker, Entity target) {
        Array<Entity> done = struck.get(striker);
        if (done == null) struck.put(striker, done = new Array<>());
        if (done.contains(target, true)) return false;
        done.add(target);
        return true;
    }

    private void strike(Attack attack, Entity target) {
        // An enemy shot loses health equal to the attack's damage. An enemy gets the attackedBy
        // overload for the attack's type, and Bullets get their own.
        if (target instanceof EnemyAttack) {
            ((EnemyAttack) target).hitDamage(attack.getDamage());
        } else if (attack instanceof Bullet) {
            ((Enemy) target).attackedBy((Bullet) attack);
        } else {
            ((Enemy) target).attackedBy(attack);
        }
    }

    /**
     * Meat goes to the counter, a potion in energy mode to energy, and any other potion to health,
     * each through itemBonus. At Item Bonus level 3 a potion of 10 gives 10 * 7 / 5 = 14.
     */
    private void pickUp(Entity item) {
        if (item instanceof Meat) {
            meat += hero.itemBonus(((Meat) item).getAmount());
            meatCounter.setCount(meat);
        } else if (((Potion) item).energyMode()) {
            hero.addEnergy(hero.itemBonus(((Potion) item).getHeal()));
        } else {
            hero.heal(hero.itemBonus(((Potion) item).getHeal()));
        }
        removeEntity(item);
    }

    /**
     * A shot that ends on a hit bursts: expStyle 0 shows nothing, any other style the burst
     * "expN", spread over the shot's cash range (its crash range) or its own size if smaller.
     */
    private void explode(Entity shot, int style, float rangeX, float rangeY) {
        if (style == 0) return;
        Image burst = new Image(SuperPlatformer.atlas.findRegion("exp" + style));
        // For example, a 20-wide shot with a cash range of 0 gets a 20-wide burst, and with a
        // range of 60 a 60-wide one.
        burst.setSize(Math.max(rangeX, shot.getRight() - shot.getLeft()), Math.max(rangeY, shot.getTop() - shot.getBottom()));
        burst.setPosition(shot.getX() - burst.getWidth() / 2, shot.getY() - burst.getHeight() / 2);
        // The burst fades for 0.3 s and then takes itself off the world.
        burst.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
        world.addActor(burst);
    }

    /**
     * The hero's attacks get the level and the shared listener, so their REMOVE message bursts and
     * removes them.
     */
    void addAttack(Attack attack) {
        attack.setLevel(this);
        attack.addListener(shotListener);
        world.addEntity(attack);
    }

    public void removeEntity(Entity entity) {
        // Dropping the striker's record keeps struck from growing with every spent attack.
        struck.remove(entity);
        world.removeEntity(entity);
    }

    /**
     * An enemy's shot: the 15 values its code holds. The shot starts at the enemy's centre and
     * bursts over cashRangeX by cashRangeY; no enemy sets track, so shots fly where launched.
     */
    public void enemysAttack(boolean toRight, float x, float y, String image, float damage, float heal,
                             float speed, float radius, float time, boolean noGravity, boolean track,
                             float cashRangeX, float cashRangeY, int expStyle, float spin) {
        EnemyAttack shot = new EnemyAttack();
        shot.setImageAttack(image);
        // setAttack takes heal before damage, the reverse of this method's order.
        shot.setAttack(heal, damage, speed, radius, cashRangeX, cashRangeY, noGravity, expStyle, spin);
        shot.setPosition(x, y);
        shot.launch(toRight);
        shot.onAttack(time);
        shot.addListener(shotListener);
        world.addEntity(shot);
    }

    /**
     * A spike an enemy lays joins like a map enemy, with the level and hero set.
     */
    public void enemysSpike(float x, float y) {
        Spike spike = new Spike();
        spike.setPosition(x, y);
        addEnemy(spike);
    }

    /**
     * An opened box gives nothing again.
     */
    public void heroHitMystery(MysteryBox box) {
        Entity item = box.open();
        if (item == null) return;
        if (item instanceof Meat) {
            ((Meat) item).setFloating(false);
            ((Meat) item).setRestitution();
        } else {
            ((Potion) item).setFloating(false);
            ((Potion) item).setRestitution();
        }
        // The item pops up from 30 above the box's top at 500 upward and falls under gravity
        // rather than floating.
        item.setPosition(box.getX(), box.getTop() + 30);
        item.setVY(500);
        world.addEntity(item);
    }

    /** Gives the hero the enemy's sp; beating a boss lifts the gates passed and, for the last, ends the level. */
    public void enemyDied(Enemy enemy, int sp) {
        hero.addSp(sp);
        // Any boss death lifts the gates. The level ends only if no boss is left alive.
        if (!bosses.contains(enemy, true)) return;
        for (BossGate gate : gates) {
            // Only gates the hero has reached, the ones that showed their warning, are lifted,
            // through the gate listener.
            if (gate.hasWarning()) gate.fire(new MessageEvent(BossGate.REMOVE));
        }
        for (Enemy boss : bosses) {
            if (!boss.isDead()) return;
        }
        end();
    }

    private void end() {
        // If death and the last boss fall in the same frame, END is still called only once.
        if (ended) return;
        ended = true;
        call(END);
    }

    public Hero getHero() {
        return hero;
    }

    public int getMeat() {
        return meat;
    }

    boolean isPlaying() {
        return playing;
    }

    boolean isEnded() {
        return ended;
    }
}

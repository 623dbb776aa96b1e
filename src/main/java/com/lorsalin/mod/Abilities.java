/*
 * Holds the ability menu's data as two parallel string tables, one of short button labels and one
 * of hover descriptions, plus the entry count and page size used for paging. AbilityScreen builds
 * its buttons from NAMES, looks up DESCRIPTIONS at the same index when a button is hovered, and
 * sends that index to the server when one is clicked. Position in the arrays is therefore the
 * ability id. Reordering, inserting or removing an entry shifts every later id and changes what
 * the server receives for a given button.
 */
package com.lorsalin.mod;

/** Names and implemented behavior for the choice menu. */
public final class Abilities {
    /**
     * The class holds only static tables and constants, so instances are never created.
     */
    private Abilities() {}

    /**
     * Index in this array is the ability id. The screen labels each button as its id plus one,
     * with two digits, so index 0 appears as "01  Yellow Laser Beam" and index 35 as "36  Banish
     * Area to Dimension".
     */
    public static final String[] NAMES = {
        "Yellow Laser Beam",
        "24-Strike Lightning",
        "8-Fireball Meteors",
        "Area Heal + Cleanse",
        "Upward Launch + Slow Fall",
        "Random Item Rain",
        "Gravity Lift + Slam",
        "Random Ally Squad",
        "Orbital Beam Strike",
        "Projectile Deflection Field",
        "Up to 6 Golem Guards",
        "Sustained Black Hole",
        "Freeze + 100k Magic Hit",
        "Hurricane Lift + Spin",
        "Dragon Fire Cone",
        "Vanilla/Modded Projectile Rain",
        "Blink + Strike",
        "15s Offense Buffs",
        "60s Golden Flight",
        "3s Mob Time Stop",
        "Speed Dash + Haste",
        "Void Rift: Damage/Status",
        "Giant 4D Tesseract Slam",
        "Order Allies to Attack",
        "Full Heal + Ascension",
        "Reality Shuffle",
        "Delayed Chrono Strike",
        "Travel to Dimension",
        "Cosmic Shockwave",
        "Choose Any Registered Item",
        "Replay Position + Heal",
        "Sky Tesseract Erasure",
        "60s Damage Shield",
        "Chain Lightning (7)",
        "Choose Dimension",
        "Banish Area to Dimension"
    };

    /**
     * The screen indexes this array with the same ids it takes from NAMES, but bounds them only by
     * COUNT, which comes from NAMES alone. This array must therefore have at least as many entries
     * as NAMES, in the same order. If it is shorter, hovering one of the later buttons throws out
     * of bounds during rendering. If the order drifts, a button shows another ability's
     * description.
     */
    public static final String[] DESCRIPTIONS = {
        "Charges a gold/yellow energy beam, then fires a sustained long-range laser. Damages entities in its path.",
        "Calls 24 lightning strikes at random points around you; this is an area attack, not a focused chain.",
        "Drops eight large fireballs around the point you aim at.",
        "Fully heals nearby living entities, removes several harmful effects, and grants regeneration/absorption.",
        "Launches you upward and grants slow falling; it does not grant sustained flight.",
        "Drops 30 random items selected from the installed vanilla and modded item registry.",
        "Lifts enemies in an aimed area, pulls them inward, then slams them down.",
        "Attempts five summons: usually up to four random registered modded mobs plus a vanilla fallback. If modded types are unavailable or fail to spawn, vanilla fallback mobs are used.",
        "Charges a tall beam at your aimed location, then detonates in a large impact.",
        "Creates a temporary blue field that deflects nearby projectiles and pushes hostile mobs away.",
        "Attempts to summon six iron golems that follow you and defend you for a limited time; blocked spawn locations can reduce the count.",
        "Creates a dark, sustained pull field at your aimed point; it draws nearby entities inward over time.",
        "Freezes nearby living targets and deals 100,000 magic damage, followed by a second hit to survivors. Immunity or special entity rules can still block it.",
        "Creates a broad rotating wind field that lifts and swirls nearby entities.",
        "Projects a forward cone of dragon-fire particles and damage.",
        "Rains registered vanilla and modded projectile types over your aimed area; unsupported projectile types may not behave identically.",
        "Teleports you to the aimed location and damages/pushes nearby enemies on arrival.",
        "Grants 15 seconds of strength, speed, haste, and jump boost; it does not grant defensive immunity.",
        "Grants temporary flight for 60 seconds with gold visual effects. The separate passive flight works while carrying the Lucky Block.",
        "Stops nearby mobs of any mob category for about three seconds, then restores their previous AI state. Nearby non-ally living targets are also slowed and weakened.",
        "A forward speed burst with short speed, haste, jump, and slow-fall effects.",
        "Hits an aimed area with magic damage, inward pull, wither, darkness, and weakness.",
        "Projects a rotating 4D hypercube made from two linked cube frames, pulls nearby living targets toward its centre, then deals 65 magic damage and slams them down. It does not erase entities or destroy blocks.",
        "Orders allies summoned by this item to attack the entity you aim at and grants them combat buffs.",
        "Fully heals you and grants a long-duration bundle of resistance, regeneration, strength, absorption, speed, fire resistance, water breathing, and night vision.",
        "Deals damage and swaps the positions of enemies in an aimed area; one target is moved randomly nearby instead.",
        "Slows and weakens enemies in an aimed area, then hits surviving marked targets after a delay.",
        "Moves you to the destination chosen with Choose Destination Dimension. If none is set, it opens that picker.",
        "Deals area damage and launches nearby enemies away from you in expanding pulses.",
        "Opens a searchable list of registered vanilla and installed-mod items so you can choose a specific item.",
        "Restores a recent position and at least the health from that snapshot when it is available in the same dimension; otherwise heals you.",
        "Raises a huge sky tesseract, pulls in nearby entities/projectiles, then discards non-player entities and projectiles while dealing 150 magic damage to players. It does not transfer them to another dimension; use Banish Area for that.",
        "For 60 seconds, blocks damage that does not bypass invulnerability and grants strong resistance, regeneration, absorption, and fire resistance. Damage specifically marked to bypass invulnerability can still get through.",
        "Strikes a target, then chains lightning to nearby living targets, up to seven total.",
        "Opens a paginated picker of active vanilla and modded server dimensions. Choose the destination used by travel and banishment.",
        "Transfers movable entities in a 10-block area around your aimed point to the chosen dimension. Includes mobs, dropped items, projectiles, and players; excludes you and your summoned allies."
    };

    /**
     * Derived from NAMES, 36 here, so adding a name extends paging and button creation with no
     * other change, provided DESCRIPTIONS grows too.
     */
    public static final int COUNT = NAMES.length;
    /**
     * The screen places these ten slots as five rows of two columns. With 36 entries, the page
     * count is (36 + 9) / 10 = 4, and the last page holds ids 30 to 35, six buttons.
     */
    public static final int PER_PAGE = 10;
}

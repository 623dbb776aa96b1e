// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;

/** The four commands the mod sends: summon a block_display, data merge, tp and kill by tag. */
public class Commands {
    /**
     * Only these four exact text shapes are accepted, so any other spacing, selector order or
     * command fails with a syntax error, unlike the game's full command grammar.
     */
    private static final Pattern SUMMON = Pattern.compile("summon minecraft:block_display (\\S+) (\\S+) (\\S+) (\\{.*\\})");
    private static final Pattern MERGE = Pattern.compile("data merge entity @e\\[tag=([^,\\]]+),limit=1\\] (\\{.*\\})");
    private static final Pattern TP = Pattern.compile("tp @e\\[tag=([^\\]]+)\\] (\\S+) (\\S+) (\\S+)");
    private static final Pattern KILL = Pattern.compile("kill @e\\[tag=([^\\]]+)\\]");
    private static final Pattern TAGS = Pattern.compile("Tags:\\[([^\\]]*)\\]");
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register("summon", (input, source) -> {
            Matcher m = match(SUMMON, input);
            Display.BlockDisplay d = EntityType.BLOCK_DISPLAY.m_20615_(source.getLevel());
            d.m_6034_(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)));
            Matcher tags = TAGS.matcher(m.group(4));
            if (tags.find()) for (String t : tags.group(1).split(",")) d.m_20049_(t.trim().replace("\"", ""));
            d.merge(m.group(4));
            source.getLevel().m_7967_(d);
            return 1;
        });
        dispatcher.register("data", (input, source) -> {
            Matcher m = match(MERGE, input);
            ((Display) tagged(source, m.group(1)).get(0)).merge(m.group(2));
            return 1;
        });
        dispatcher.register("tp", (input, source) -> {
            Matcher m = match(TP, input);
            List<Entity> found = tagged(source, m.group(1));
            for (Entity e : found) e.m_6021_(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4)));
            return found.size();
        });
        dispatcher.register("kill", (input, source) -> {
            List<Entity> found = tagged(source, match(KILL, input).group(1));
            found.forEach(Entity::m_146870_);
            return found.size();
        });
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    private static Matcher match(Pattern p, String input) throws CommandSyntaxException {
        Matcher m = p.matcher(input);
        if (!m.matches()) throw new CommandSyntaxException("Incorrect argument for command: " + input);
        return m;
    }

    /** @e without a position looks in every level, as in the game. */
    private static List<Entity> tagged(CommandSourceStack source, String tag) throws CommandSyntaxException {
        AABB everywhere = new AABB(-3e7, -1e4, -3e7, 3e7, 1e4, 3e7);
        List<Entity> found = new ArrayList<>();
        for (ServerLevel level : source.getLevel().m_7654_().m_129785_())
            found.addAll(level.m_6249_(null, everywhere, e -> e.m_19880_().contains(tag)));
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return found;
    }
}

/*
 * Mod entry point: declares the lucky_block item, its own creative tab and the shared network
 * channel. The constructor attaches both deferred registers and two listeners to the mod event
 * bus. commonSetup then registers the six packet types on CHANNEL, and addToTabs also lists the
 * item in two vanilla tabs. ItemWishScreen and the packet classes send through CHANNEL.
 */
package com.lorsalin.mod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(LuckyBlockMod.MOD_ID)
public class LuckyBlockMod {
    public static final String MOD_ID = "luckyblockmod";

    /**
     * Entries are created only once this register is attached to the mod bus in the constructor,
     * and LUCKY_BLOCK.get() is valid only after that.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final RegistryObject<Item> LUCKY_BLOCK = ITEMS.register("lucky_block", () -> new LuckyBlockItem(new Item.Properties().m_41487_(1)));

    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);
    /**
     * The tab's icon and only entry are the lucky block; the suppliers defer LUCKY_BLOCK.get()
     * until the tab is built.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder().m_257941_(Component.m_237113_("Lucky Block")).m_257737_(() -> new ItemStack(LUCKY_BLOCK.get())).m_257501_((params, output) -> output.m_246326_(LUCKY_BLOCK.get())).m_257652_());

    /**
     * The version supplier and both accept predicates use this string, so each side accepts only a
     * peer reporting exactly "1".
     */
    public static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(MOD_ID, "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    public LuckyBlockMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        TABS.register(bus);
        bus.addListener(this::commonSetup);
        bus.addListener(this::addToTabs);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Discriminators are handed out 0 to 5 in call order, and both sides must register in the
        // same order; inserting a packet shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, FxPacket.class, FxPacket::encode, FxPacket::decode, FxPacket::handle);
        CHANNEL.registerMessage(id++, SelectPacket.class, SelectPacket::encode, SelectPacket::decode, SelectPacket::handle);
        CHANNEL.registerMessage(id++, OpenItemWishPacket.class, OpenItemWishPacket::encode, OpenItemWishPacket::decode, OpenItemWishPacket::handle);
        CHANNEL.registerMessage(id++, WishItemPacket.class, WishItemPacket::encode, WishItemPacket::decode, WishItemPacket::handle);
        CHANNEL.registerMessage(id++, OpenDimensionPickerPacket.class, OpenDimensionPickerPacket::encode, OpenDimensionPickerPacket::decode, OpenDimensionPickerPacket::handle);
        CHANNEL.registerMessage(id++, ChooseDimensionPacket.class, ChooseDimensionPacket::encode, ChooseDimensionPacket::decode, ChooseDimensionPacket::handle);
    }

    private void addToTabs(BuildCreativeModeTabContentsEvent event) {
        // The item is added to these two vanilla tabs as well as to the mod's own tab.
        if (event.getTabKey() == CreativeModeTabs.f_256869_ || event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.accept(LUCKY_BLOCK);
        }
    }
}

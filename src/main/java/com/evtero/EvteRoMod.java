/*
 * Hooks the mod into Forge when it is constructed. A common-setup listener on the mod event bus
 * only logs. This instance and a PlayerEventHandler go on the game event bus, where each command
 * registration event passes the dispatcher to PermCommand.
 */
package com.evtero;

import com.evtero.command.PermCommand;
import com.evtero.event.PlayerEventHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(EvteRoMod.MOD_ID)
public class EvteRoMod {

    public static final String MOD_ID = "lanpermission";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public EvteRoMod() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new PlayerEventHandler());
    }

    private void setup(final FMLCommonSetupEvent event) {
        LOGGER.info("LAN Permission Mod initialized.");
    }

    /**
     * This is found only because the constructor registers this instance on
     * MinecraftForge.EVENT_BUS, and without that call no evtero command would exist.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        PermCommand.register(event.getDispatcher());
    }
}

/*
 * Removes chosen lines from every item tooltip according to two BiteForceConfig flags. register
 * only adds an end-of-client-tick listener; on its first run that listener registers the tooltip
 * callback once, guarded by tooltipFilterRegistered. For each tooltip the callback builds the
 * item's id string and removes every line for which shouldRemoveLine returns true. Both flags are
 * read on each tooltip, so changes to the config object apply to the next tooltip.
 */
package com.ralmerel.ralmerel_client.client.feature.tooltip;

import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_7923;

/**
 * Manages tooltip filtering to hide advanced metadata and Cobblemon category tooltips.
 */
@Environment(EnvType.CLIENT)
public class ItemTooltipManager {
    /**
     * The *_KEY constants are compared with translation keys, the *_TEXT constants with rendered
     * line text.
     */
    private static final String ITEM_COMPONENTS_KEY = "item.components";
    private static final String COBBLEMON_CATEGORY_KEY = "key.cobblemon.categories.cobblemon";
    private static final String COBBLEMON_UTILITY_GROUP_KEY = "itemGroup.cobblemon.utility_item";
    private static final String COBBLEMON_CATEGORY_TEXT = "Cobblemon";
    private static final String COBBLEMON_UTILITY_GROUP_TEXT = "Cobblemon: Utility Items";
    
    private final BiteForceConfig config;
    /**
     * Only ever set to true, inside the tick listener, which ensures the tooltip callback is added
     * a single time.
     */
    private boolean tooltipFilterRegistered;
    
    public ItemTooltipManager(BiteForceConfig config) {
        this.config = config;
    }
    
    /**
     * Registers the tooltip filter callback.
     */
    public void register() {
        // The tick listener stays registered and runs every tick, but after the first run it
        // returns immediately.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (this.tooltipFilterRegistered) {
                return;
            }
            
            this.tooltipFilterRegistered = true;
            ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipType, lines) -> {
                if (this.config == null) {
                    return;
                }
                
                // The id string comes from class_7923.field_41178.method_10221 for the stack's
                // item and is compared with each line's trimmed text.
                String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                
                // removeIf tests each line independently, so every matching line is removed, not
                // only the first.
                lines.removeIf(line -> shouldRemoveLine(
                    line, 
                    itemId, 
                    this.config.isHideAdvancedItemMetadata(), 
                    this.config.isHideCobblemonCategoryTooltips()
                ));
            });
            
            // Logged once, with the flag values at the time the callback was registered.
            BiteForceLogger.debug("Registered tooltip filter (hideAdvancedItemMetadata={}, hideCobblemonCategoryTooltips={})",
                this.config.isHideAdvancedItemMetadata(),
                this.config.isHideCobblemonCategoryTooltips());
        });
    }
    
    /**
     * Null lines are kept; both text checks run before the translation key checks.
     */
    private boolean shouldRemoveLine(class_2561 line, String itemId, boolean hideAdvancedItemMetadata, boolean hideCobblemonCategoryTooltips) {
        if (line == null) {
            return false;
        }
        
        // Trimming lets a padded line such as " Cobblemon " still match the exact text constants.
        String renderedText = line.getString().trim();
        
        // Hide item ID and Cobblemon category text
        if (hideAdvancedItemMetadata) {
            if (itemId.equals(renderedText)) {
                return true;
            }
        }
        
        if (hideCobblemonCategoryTooltips) {
            if (COBBLEMON_CATEGORY_TEXT.equals(renderedText) || COBBLEMON_UTILITY_GROUP_TEXT.equals(renderedText)) {
                return true;
            }
        }
        
        // Hide translatable tooltip components
        if (line.method_10851() instanceof class_2588 translatableContent) {
            String key = translatableContent.method_11022();
            
            if (hideAdvancedItemMetadata && ITEM_COMPONENTS_KEY.equals(key)) {
                return true;
            }
            
            // Translatable lines that match neither key are kept, as are all lines that are not
            // translatable.
            return hideCobblemonCategoryTooltips && (COBBLEMON_CATEGORY_KEY.equals(key) || COBBLEMON_UTILITY_GROUP_KEY.equals(key));
        }
        
        return false;
    }
}

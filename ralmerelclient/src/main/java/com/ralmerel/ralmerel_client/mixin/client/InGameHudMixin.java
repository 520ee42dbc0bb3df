/*
 * Moves and scales the sidebar objective drawn by method_55803 to a saved layout, and outlines it
 * in edit mode. At the head of each method_55803 pass, the cached bounds are cleared. The
 * redirected method_1757 call then resolves the layout through ScoreboardLayoutManager and stores
 * it in ralmerel_lastLayoutBounds. At the tail, the outline drawing reads those bounds,
 * recomputing them when no draw call ran during the pass.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import com.ralmerel.ralmerel_client.client.feature.scoreboard.ScoreboardLayoutManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_266;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class InGameHudMixin {
	@Shadow
	@Final
	private class_310 field_2035;

	@Unique
	private static final int BITEFORCE_HANDLE_SIZE = 8;
	@Unique
	private ScoreboardLayoutManager.LayoutBounds ralmerel_lastLayoutBounds;

	@Shadow
	public abstract class_327 method_1756();

	@Shadow
	private void method_1757(class_332 context, class_266 objective) {
	}

	@Inject(method = "method_55803", at = @At("HEAD"))
	private void ralmerel_onScoreboardPassStart(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		// Clearing per pass stops bounds from an earlier pass being reused when method_1757 is not
		// called in this one.
		ralmerel_lastLayoutBounds = null;
	}

	@Redirect(
		method = "method_55803",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V")
	)
	private void ralmerel_transformScoreboardRender(class_329 instance, class_332 context, class_266 objective) {
		ScoreboardLayoutManager.ensureLoaded();
		ScoreboardLayoutManager.ScoreboardBounds defaultBounds = ScoreboardLayoutManager.computeDefaultBounds(context, objective, method_1756());
		ScoreboardLayoutManager.LayoutBounds layoutBounds = ScoreboardLayoutManager.resolveLayout(defaultBounds);
		ralmerel_lastLayoutBounds = layoutBounds;

		// Falls back to the unmodified draw when layout is disabled or either bounds value is
		// missing.
		if (!ScoreboardLayoutManager.isEnabled() || defaultBounds == null || layoutBounds == null) {
			method_1757(context, objective);
			return;
		}

		// Move the scoreboard from its default position to the saved layout position and scale
		class_4587 matrices = context.method_51448();
		// Push and pop bracket the transform so later HUD drawing keeps the untouched matrix.
		matrices.method_22903();
		// Applied in this order, a point at default (dx, dy) lands at layout + scale * offset:
		// default x 300, layout x 100, scale 2 maps x 310 to 120.
		matrices.method_46416(layoutBounds.x(), layoutBounds.y(), 0.0F);
		matrices.method_22905(layoutBounds.scale(), layoutBounds.scale(), 1.0F);
		matrices.method_46416(-defaultBounds.x(), -defaultBounds.y(), 0.0F);
		method_1757(context, objective);
		matrices.method_22909();
	}

	@Inject(method = "method_55803", at = @At("TAIL"))
	private void ralmerel_renderEditorOutline(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
		if (!ScoreboardLayoutManager.isEditMode() || !ScoreboardLayoutManager.isEnabled()) {
			return;
		}

		if (ralmerel_lastLayoutBounds == null) {
			// No draw call set bounds this pass, so they are rebuilt from the active sidebar
			// objective.
			class_266 objective = ScoreboardLayoutManager.findActiveSidebarObjective(field_2035);
			ralmerel_lastLayoutBounds = ScoreboardLayoutManager.resolveLayout(
				ScoreboardLayoutManager.computeDefaultBounds(context, objective, method_1756())
			);
		}

		if (ralmerel_lastLayoutBounds == null) {
			return;
		}

		int x = ralmerel_lastLayoutBounds.x();
		int y = ralmerel_lastLayoutBounds.y();
		int width = ralmerel_lastLayoutBounds.width();
		int height = ralmerel_lastLayoutBounds.height();

		context.method_49601(x, y, width, height, 0xFF4FC3F7);
		// An 8 px square at the bounds' bottom-right corner is filled, then outlined in a darker
		// blue.
		context.method_25294(
			x + width - BITEFORCE_HANDLE_SIZE,
			y + height - BITEFORCE_HANDLE_SIZE,
			x + width,
			y + height,
			0xFFE4F2FF
		);
		context.method_49601(
			x + width - BITEFORCE_HANDLE_SIZE,
			y + height - BITEFORCE_HANDLE_SIZE,
			BITEFORCE_HANDLE_SIZE,
			BITEFORCE_HANDLE_SIZE,
			0xFF2A7EBB
		);
	}
}

/*
 * Shows a popup under an anchor view: a triangle arrow sits above either a card with yes/no
 * buttons or a card with a plain message. One arrow view and two inflated layouts are reused
 * across shows. show first tears down any earlier popup through dismiss. buildContent then fills
 * the matching layout and wires its buttons, and buildPopupContainer stacks the arrow above that
 * layout, with margins worked out from the anchor's center. A button click runs the state's
 * callback and then dismisses, which detaches the shared views so the next show can attach them
 * again.
 */
package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 *
 * UI-helper для показа popup c инфой по лекарствам и трекингу
 *
 */
class DrugPopup(context: Context) {

    /**
     * Holds the window now on screen, or null after dismiss; each show replaces it.
     */
    private var popupWindow: PopupWindow? = null
    private val arrowDrawable: Drawable? =
        ContextCompat.getDrawable(context, DrawableIds3.ic_triangle)
    private val arrowHeight =
        DimenUtils.dpToPxRounded(12f, context)
    private val arrowWidth =
        DimenUtils.dpToPxRounded(26f, context)
    private val verticalOffset =
        DimenUtils.dpToPxRounded(6f, context)
    /**
     * Shared by the window, the arrow and both cards, so all their shadows use the same depth.
     */
    private val elevation =
        DimenUtils.dpToPx(5f, context)

    private val horizontalPadding = DimenUtils.dpToPxRounded(12f, context)

    private val titleMaxWidth = DimenUtils.dpToPxRounded(40f, context)
    private val titlePadding = DimenUtils.dpToPxRounded(16f, context)

    private val arrowInset =
        DimenUtils.dpToPxRounded(12f, context)

    /**
     * Created once and added to a new container on every show, so it must first leave the previous
     * container, which dismiss takes care of.
     */
    private val arrowView = View(context).apply {
        background = arrowDrawable
        elevation = this@DrugPopup.elevation
    }
    /**
     * Inflated once; each TrackButtons show overwrites its texts and click listeners instead of
     * inflating again.
     */
    private val contentBinding = TrackPopupButtonsBinding.inflate(
        LayoutInflater.from(context)
    ).apply {
        container.apply {
            background = ContextCompat.getDrawable(context, DrawableIds3.bg_radius_12_skeleton)
            backgroundTintList =
                ContextCompat.getColorStateList(context, ColorResources.base_01)
            elevation = this@DrugPopup.elevation
        }
    }

    private val titleBinding = TitleBinding.inflate(
        LayoutInflater.from(context)
    ).apply {
        title.apply {
            setPadding(titlePadding, titlePadding, titlePadding, titlePadding)
            background = ContextCompat.getDrawable(context, DrawableIds3.bg_radius_12_skeleton)
            backgroundTintList =
                ContextCompat.getColorStateList(context, ColorResources.base_01)
            elevation = this@DrugPopup.elevation
        }
    }

    private fun buildPopupContainer(
        context: Context,
        anchorCenterX: Int,
        child: View,
        horizontalPadding: Int,
        popupWidth: Int
    ): ViewGroup = LinearLayout(context).apply {
        layoutParams = RecyclerView.LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL
        // Centers the arrow on anchorCenterX; with arrowWidth 26 and anchorCenterX 100 (px), the
        // arrow starts at 87.
        val arrowStart = anchorCenterX - arrowWidth / 2
        // Capped at the padding, and smaller (even negative) near the start edge, so the card
        // begins at least arrowInset before the arrow: arrowStart 87 with inset 12 gives min(75,
        // 12) = 12, and arrowStart 7 gives -5.
        val startMargin =
            (arrowStart - arrowInset).coerceAtMost(horizontalPadding)
        // Same cap on the end side; popupWidth 300, arrowStart 87, arrowWidth 26 and inset 12 give
        // 300 - 113 + 12 = 199, which is capped to the padding.
        val endMargin =
            (popupWidth - (arrowStart + arrowWidth) + arrowInset)
                .coerceAtMost(horizontalPadding)
        // Arrow
        addView(
            arrowView,
            ViewGroup.MarginLayoutParams(
                arrowWidth,
                arrowHeight
            ).apply {
                marginStart = arrowStart
            }
        )

        // Content
        addView(
            child,
            ViewGroup.MarginLayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT
            ).apply {
                marginStart = startMargin
                marginEnd = endMargin
            }
        )
    }

    private fun onPrimaryClick(
        content: TrackDialogState,
        view: View,
        popup: DrugPopup
    ) {
        // The cast holds because this handler is only attached in the TrackButtons branch of
        // buildContent; the callback runs before the popup is torn down.
        val settings = content as TrackDialogState.TrackButtons
        settings.yesCallback()
        popup.dismiss()
    }

    private fun onSecondaryClick(
        content: TrackDialogState,
        view: View,
        popup: DrugPopup
    ) {
        val settings = content as TrackDialogState.TrackButtons
        settings.noCallback()
        popup.dismiss()
    }

    /**
     * Rebinds whichever reused layout matches the state and wraps it with the arrow; the message
     * variant passes titleMaxWidth as the margin cap instead of horizontalPadding.
     */
    private fun buildContent(
        content: TrackDialogState,
        context: Context,
        anchorCenterX: Int,
        popupWidth: Int
    ): ViewGroup = when (content) {
        is TrackDialogState.TrackButtons -> {
            contentBinding.title.text = content.title
            contentBinding.buttonYes.text = content.buttonYes
            contentBinding.buttonNo.text = content.buttonNo
            // The listeners capture this content, so the next show with a new state overwrites
            // them rather than keeping old callbacks.
            contentBinding.buttonYes.setOnClickListener {
                onPrimaryClick(content, it, this)
            }
            contentBinding.buttonNo.setOnClickListener {
                onSecondaryClick(content, it, this)
            }
            buildPopupContainer(
                context,
                anchorCenterX,
                contentBinding.container,
                horizontalPadding,
                popupWidth
            )
        }

        is TrackDialogState.TrackMessage -> {
            titleBinding.title.text = content.message
            buildPopupContainer(
                context,
                anchorCenterX,
                titleBinding.title,
                titleMaxWidth,
                popupWidth
            )
        }
    }


    /**
     * Empties the container before closing so the shared arrowView and binding roots have no
     * parent; otherwise adding them again on the next show would throw IllegalStateException. With
     * no popup shown, the null checks skip every step.
     */
    fun dismiss() {
        (popupWindow?.contentView as? ViewGroup)?.removeAllViews()
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun show(
        content: TrackDialogState,
        anchorCenterX: Int,
        y: Int,
        currentView: View
    ) {
        // Closes any earlier popup first, because its container still owns the shared views.
        dismiss()
        val context = currentView.context
        // Focusable window spanning the full width and as tall as its content.
        popupWindow = PopupWindow(
            buildContent(content, context, anchorCenterX, y),
            MATCH_PARENT,
            WRAP_CONTENT,
            true
        ).apply {
            elevation = this@DrugPopup.elevation
        }

        // Placed below currentView and shifted down by verticalOffset.
        popupWindow?.showAsDropDown(
            currentView,
            0,
            verticalOffset,
            Gravity.CENTER_HORIZONTAL
        )
    }
}

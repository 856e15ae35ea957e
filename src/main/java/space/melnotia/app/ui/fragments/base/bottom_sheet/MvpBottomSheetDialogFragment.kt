package space.melnotia.app.ui.fragments.base.bottom_sheet

/**
 * Moxy's delegate in a Material bottom sheet dialog, as moxy-material provides it.
 */
typealias MvpBottomSheetDialogFragment = moxy.MvpBottomSheetDialogFragment

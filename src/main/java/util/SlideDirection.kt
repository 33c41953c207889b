package util

/**
 * The direction of motion, not the side the view starts from.
 */
enum class SlideDirection { LEFT, RIGHT, UP, DOWN }

/** The side a floating button slides in from. */
enum class FabSide { LEFT, RIGHT }

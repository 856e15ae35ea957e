package space.melnotia.app.ui.fragments.create_space

/**
 * Analytics of the create space sheet: the confirm attempt and the space actually created.
 */
sealed interface CreateSpaceAnalyticsScreenEvent {
    /**
     * CreateSpace marks the confirm attempt. SpaceCreated marks only a successful creation.
     */
    data object CreateSpace : CreateSpaceAnalyticsScreenEvent
    data object SpaceCreated : CreateSpaceAnalyticsScreenEvent
}

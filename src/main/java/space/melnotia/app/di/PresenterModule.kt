/*
 * Declares how Koin builds each screen's presenter from its dependencies and, where the screen
 * passes them, its navigation arguments. Plain get() calls resolve constructor parameters by their
 * declared types, so each dependency needs a matching definition in another module. The room
 * presenter also takes a named instance.
 */
package space.melnotia.app.di

import org.koin.core.qualifier.named
import org.koin.dsl.module
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.mvp.presenters.main.MainPresenter
import space.melnotia.app.mvp.presenters.quality_assessment.QualityAssessmentPresenter
import space.melnotia.app.mvp.presenters.room.AnnouncementPresenter
import space.melnotia.app.mvp.presenters.room.MeetingRoomPresenter
import space.melnotia.app.mvp.presenters.spaces.CreateSpacePresenter
import space.melnotia.app.mvp.presenters.spaces.SpacePresenter
import space.melnotia.app.mvp.presenters.spaces.SpacesPresenter
import space.melnotia.app.mvp.presenters.splash.SplashPresenter
import space.melnotia.app.mvp.presenters.user_info_input.UserInfoInputPresenter
import space.melnotia.app.ui.fragments.dialogs.quality_assessment.QualityAssessmentBottomSheetDialogFragmentArgs
import space.melnotia.app.ui.fragments.dialogs.room.AnnouncementBottomSheetDialogFragmentArgs
import space.melnotia.app.ui.fragments.room.MeetingRoomFragmentArgs
import space.melnotia.app.ui.fragments.room_settings.UserInfoInputFragmentArgs
import space.melnotia.app.ui.fragments.space.SpaceFragmentArgs
import space.melnotia.app.ui.fragments.spaces.SpacesFragmentArgs

/**
 * Presenters are factories: Moxy keeps each one for its screen, so every screen gets its own.
 * Screens that pass their navigation args resolve them with parametersOf(args).
 */
val presenterModule = module {

    factory { MainPresenter(get(), get(), get()) }

    factory { SplashPresenter(get(), get(), get(), get()) }

    // The destructured parameter is taken from the first value passed in parametersOf and cast to
    // SpacesFragmentArgs, so resolving this presenter without it fails.
    factory { (navArgs: SpacesFragmentArgs) -> SpacesPresenter(navArgs.space, get(), get()) }

    factory { (args: SpaceFragmentArgs) -> SpacePresenter(get(), get(), get(), get(), get(), args.space) }

    factory { CreateSpacePresenter(get()) }

    factory { (arg: UserInfoInputFragmentArgs) ->
        UserInfoInputPresenter(arg.roomAlias, arg.currentTariffPlan, get(), get(), get())
    }

    // The room screen uses the "MEETING_ROOM" MelnoTiaModel, apart from the media settings one.
    factory { (args: MeetingRoomFragmentArgs) ->
        val data = args.data
        // Copies the room fields out of the navigation data into MeetingRoomData. The media
        // settings from the same data are passed separately as the second argument.
        val meetingRoomData = MeetingRoomData(
            room = data.room,
            ticket = data.ticket,
            roomEntranceNavigationType = data.roomEntranceNavigationType,
            localUserJoinApproval = data.joinApproval,
            roomUser = data.roomUser,
            currentTariffPlan = data.currentTariffPlan,
            tempUsernameInRoom = data.tempUsernameInRoom,
        )
        // The argument order must follow the constructor: the room data, the media settings and
        // the named instance, then the remaining dependencies resolved by type.
        MeetingRoomPresenter(
            meetingRoomData,
            data.mediaSettings,
            get(named("MEETING_ROOM")),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(),
        )
    }

    factory { (args: AnnouncementBottomSheetDialogFragmentArgs) -> AnnouncementPresenter(args.announcement) }

    // Like the announcement sheet, this presenter takes only its navigation argument and no
    // injected dependencies.
    factory { (args: QualityAssessmentBottomSheetDialogFragmentArgs) -> QualityAssessmentPresenter(args.info) }
}

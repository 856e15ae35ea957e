/*
 * Shows one poll as a bottom sheet and, through its companion, decides when a poll should appear.
 * The companion holds process-wide state: the host's fragment manager and lifecycle owner in the
 * controller, the injected polls list, and at most one pending poll id. The list's observer and
 * injectPolls call showPoll for any in-progress poll the user has not voted in. When the host is
 * not started or its state is saved, the id waits in pendingPollId until the host's next ON_START.
 * Each sheet gets the poll id in its arguments, builds PollViewModel from it and the injected
 * PollsList, and renders the view model's states as a list of items.
 */
package space.melnotia.chat_sdk.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import space.melnotia.chat_sdk.core_module.chat_core.polls.poll.Poll
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsList
import space.melnotia.chat_sdk.core_module.chat_core.polls.polls_list.PollsListObserver
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollId
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollStatus
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.core_module.data.entities.polls.VotedVoteOption
import space.melnotia.chat_sdk.ui.data.entities.PollType
import space.melnotia.chat_sdk.ui.databinding.ChatPollFragmentBinding
import space.melnotia.chat_sdk.ui.di.ChatComponent
import space.melnotia.chat_sdk.ui.ui.data.constants.list.ListItemTypes
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll.OpenEndedQuestionAnswerData
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll.OptionData
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll.PollHeader
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll.PollResultItemData
import space.melnotia.chat_sdk.ui.ui.extensions.ListExtension
import space.melnotia.chat_sdk.ui.ui.list.adapters.poll.PollAdapter
import space.melnotia.chat_sdk.ui.ui.list.view_holders.poll.OpenEndedAnswerViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.poll.OptionViewHolder
import space.melnotia.chat_sdk.ui.ui.view_models.poll.PollScreenEvent
import space.melnotia.chat_sdk.ui.ui.view_models.poll.PollScreenState
import space.melnotia.chat_sdk.ui.ui.view_models.poll.PollViewModel

/**
 * One poll of the room's chat as a bottom sheet: the question, its options or answer field, and
 * after voting the results. The static part watches the injected polls list and opens the sheet
 * when a poll the user has not voted in is in progress.
 */
class PollDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val TAG = "PollDialogFragment"
        private const val POLL_ID_KEY = "poll_id"

        /**
         * The controller keeps the host's fragment manager and lifecycle owner between calls;
         * showPoll does nothing until injectFragmentManager has set them.
         */
        private val controller: PollDialogFragmentController = StubPollDialogFragmentController()
        /**
         * The list currently subscribed to; null before injectPolls and after hidePolls.
         */
        private var pollsList: PollsList? = null

        /**
         * A poll that started while the host was not started; it is shown on the host's next start.
         */
        private var pendingPollId: PollId? = null

        private val pollsListObserver = object : PollsListObserver {
            override fun onPollsListReloaded(pollsList: PollsList) {
                // After a reload, only the first awaiting poll in list order is shown.
                pollsList.polls.firstOrNull(::isAwaitingVote)?.let(::showPoll)
            }

            override fun onPollStarted(poll: Poll, pollsList: PollsList) {
                if (isAwaitingVote(poll)) showPoll(poll)
            }
        }

        private val parentLifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // Retries the pending poll; showPoll clears it when it shows the poll, or keeps it
                // when the fragment manager's state is still saved.
                pendingPollId?.let(::showPoll)
            }
        }

        fun injectFragmentManager(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
            // Removing the observer from the previous owner first means only the latest host can
            // trigger pending polls.
            controller.parentLifecycleOwner?.lifecycle?.removeObserver(parentLifecycleObserver)
            controller.fragmentManager = fragmentManager
            controller.parentLifecycleOwner = lifecycleOwner
            // A host that is already started gets ON_START replayed by addObserver, so a pending
            // poll shows right away.
            lifecycleOwner.lifecycle.addObserver(parentLifecycleObserver)
        }

        fun dispose() {
            // hidePolls goes first, because it finds the open sheet through
            // controller.fragmentManager.
            hidePolls()
            controller.parentLifecycleOwner?.lifecycle?.removeObserver(parentLifecycleObserver)
            controller.destroy()
        }

        /**
         * Makes the polls available to the poll screens and shows a poll already in progress.
         */
        fun injectPolls(chatPolls: PollsList) {
            // Unsubscribing stops the old list's events, so only the newest list can open sheets;
            // calling again with the same list just resubscribes it.
            pollsList?.unsubscribe(pollsListObserver)
            pollsList = chatPolls
            // The module is loaded before any sheet is created, because each sheet's view model
            // takes PollsList from it.
            ChatUIInitializer.injectPollsDataModule(chatPolls)
            chatPolls.subscribe(pollsListObserver)
            chatPolls.polls.firstOrNull(::isAwaitingVote)?.let(::showPoll)
        }

        fun hidePolls() {
            // With no list injected, nothing is dismissed and any pending id is kept.
            val polls = pollsList ?: return
            polls.unsubscribe(pollsListObserver)
            pollsList = null
            // Clearing the pending id stops a later ON_START from opening a poll from the removed
            // list.
            pendingPollId = null
            (controller.fragmentManager?.findFragmentByTag(TAG) as? PollDialogFragment)?.dismissAllowingStateLoss()
            // The module is unloaded last, after the open sheet is dismissed with state loss
            // allowed, so hiding also works after the host has saved its state.
            ChatUIInitializer.unloadPollsDataModule()
        }

        /**
         * A finished poll, or one the user has already voted in, never opens a sheet.
         */
        private fun isAwaitingVote(poll: Poll) = poll.status == PollStatus.IN_PROGRESS && !poll.isVoted

        private fun showPoll(poll: Poll) = showPoll(poll.id)

        private fun showPoll(pollId: PollId) {
            // Without an injected fragment manager, the poll is dropped rather than kept pending.
            val fragmentManager = controller.fragmentManager ?: return
            val isHostStarted = controller.parentLifecycleOwner
                ?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
            // Only the latest id is kept: if two polls start while the host is stopped, only the
            // second shows on the next start.
            if (!isHostStarted || fragmentManager.isStateSaved) {
                pendingPollId = pollId
                return
            }
            pendingPollId = null
            // A newer poll replaces the one on screen.
            (fragmentManager.findFragmentByTag(TAG) as? PollDialogFragment)?.dismissAllowingStateLoss()
            PollDialogFragment().apply {
                // The id travels as an Int argument, so a recreated fragment reads the same poll
                // for its view model.
                arguments = Bundle().apply { putInt(POLL_ID_KEY, pollId.value) }
            }.show(fragmentManager, TAG)
        }
    }

    private val chatComponent = object : ChatComponent {}

    private var binding: ChatPollFragmentBinding? = null
    private lateinit var adapter: PollAdapter

    private val viewModel: PollViewModel by lazy {
        // requireArguments throws if no arguments are set; showPoll always sets them.
        val pollId = PollId(requireArguments().getInt(POLL_ID_KEY))
        // The factory runs only when this fragment's ViewModelStore has no PollViewModel yet; it
        // passes the poll id and the injected list as Koin parameters.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                chatComponent.get<PollViewModel> { parametersOf(pollId, chatComponent.get<PollsList>()) } as T
        })[PollViewModel::class.java]
    }

    override fun getTheme(): Int = R.style.ChatBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ChatPollFragmentBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        adapter = PollAdapter(layoutInflater, createOptionViewHolderListener(), createOpenEndedAnswerViewHolderListener())
        ListExtension(binding.pollList).setAdapter(adapter)
        // Continue stays disabled until the view model sends UpdateContinuationAvailability.
        binding.continueButton.isEnabled = false
        binding.continueButton.setOnClickListener { viewModel.onContinueButtonClicked() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both flows are collected only while the view is at least started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.screenStateFlow.collect(::showScreenState) }
                launch { viewModel.pollEventFlow.collect(::handleScreenEvent) }
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun showScreenState(state: PollScreenState) {
        val binding = binding ?: return
        // Initial shows an empty list. A test has at most one selected option, so listOfNotNull
        // turns a null selection into an empty list.
        val items = when (state) {
            is PollScreenState.Initial -> emptyList()
            is PollScreenState.InProgressPoll -> listOf(createHeaderItem(state.name, PollType.POLL)) +
                    createOptionItems(state.options, state.selectedOptions)
            is PollScreenState.InProgressTest -> listOf(createHeaderItem(state.name, PollType.TEST)) +
                    createOptionItems(state.options, listOfNotNull(state.selectedOption))
            is PollScreenState.InProgressOpenEndedQuestion -> listOf(
                createHeaderItem(state.name, PollType.OPEN_ENDED_QUESTION),
                ListItem(type = ListItemTypes.INPUT_TEXT, data = OpenEndedQuestionAnswerData(state.answer))
            )
            is PollScreenState.PollResult -> listOf(createHeaderItem(state.name, PollType.POLL)) +
                    createResultItems(state.options, state.selectedOptions, PollType.POLL)
            is PollScreenState.TestResult -> listOf(createHeaderItem(state.name, PollType.TEST)) +
                    createResultItems(state.options, listOf(state.selectedOption), PollType.TEST)
        }
        // Voting is over on the result screens, so there is nothing left to continue.
        binding.continueButton.isVisible =
            state !is PollScreenState.PollResult && state !is PollScreenState.TestResult
        adapter.setItems(items)
    }

    private fun handleScreenEvent(event: PollScreenEvent) {
        // binding may be null after the view is gone, hence the safe calls. The dismiss calls
        // allow state loss, so an ended or unknown poll closes even after the state is saved.
        when (event) {
            is PollScreenEvent.UpdateContinuationAvailability -> binding?.continueButton?.isEnabled = event.isEnabled
            is PollScreenEvent.UnknownPoll -> dismissAllowingStateLoss()
            is PollScreenEvent.PollEnded -> dismissAllowingStateLoss()
        }
    }

    private fun createHeaderItem(name: String, pollType: PollType) = ListItem(
        type = ListItemTypes.HEADER,
        data = PollHeader(name, pollType)
    )

    private fun createOptionItems(options: List<VotedVoteOption>, selectedOptions: List<VoteOptionId>) =
        options.map {
            ListItem(
                type = ListItemTypes.SELECTION,
                id = it.option.id.value.toString(),
                data = OptionData(it.option, it.option.id in selectedOptions)
            )
        }

    /**
     * Each option's bar is scaled against the option with the most votes.
     */
    private fun createResultItems(
        options: List<VotedVoteOption>,
        selectedOptions: List<VoteOptionId>,
        pollType: PollType
    ): List<ListItem> {
        // maxOfOrNull gives null when there are no options, which becomes 0. Votes of 4, 10 and 0
        // give 10 as the shared maximum, so the bars stand at 4/10, 10/10 and 0/10.
        val maxVoteCount = options.maxOfOrNull { it.votesCount } ?: 0
        return options.map {
            // isCorrect holds only when isValid is exactly true; null counts as not correct.
            ListItem(
                type = ListItemTypes.PROGRESS_INDICATOR,
                id = it.option.id.value.toString(),
                data = PollResultItemData(
                    itemName = it.option.title,
                    isSelected = it.option.id in selectedOptions,
                    isCorrect = it.option.isValid == true,
                    voteCount = it.votesCount,
                    maxVoteCount = maxVoteCount,
                    pollType = pollType
                )
            )
        }
    }

    private fun createOptionViewHolderListener() = object : OptionViewHolder.OptionViewHolderListener {
        override fun onOptionClicked(optionId: VoteOptionId) {
            // The click only reports the option id; which options end up selected comes back in
            // the view model's next state.
            viewModel.onOptionClicked(optionId)
        }
    }

    private fun createOpenEndedAnswerViewHolderListener() =
        object : OpenEndedAnswerViewHolder.OpenEndedAnswerViewHolderListener {
            override fun onOpenEndedAnswerTextChanged(answer: String) {
                // Each text change goes to the view model, and the answer field is refilled from
                // state.answer on the next render.
                viewModel.onOpenEndedAnswerTextChanged(answer)
            }
        }
}

/*
 * Turns the component's session state into the pages the onboarding screen shows. The init block
 * subscribes once in viewModelScope to component.state, and each emission replaces the whole
 * UiState by mapping every OnboardingPage through toPage, so pages from earlier emissions are
 * never kept or merged. toPage picks the page kind from the page type and, for channel pages,
 * resolves each channel title against the channel repository.
 */
package de.valsavik.infotainment.ui.screens.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.model.OnboardingPage
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The onboarding pages the backend sent with the session; a page of type "channels" lists the
 * channels it names, every other page is a default page. Without a component (previews) there
 * are no pages.
 */
class OnboardingScreenViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent? = null,
) : ViewModel() {

    /**
     * The empty default is what the screen sees before the first emission arrives.
     */
    data class UiState(val pages: List<Page> = emptyList()) {
        /**
         * Sealed, so a when over Page only has to cover DefaultPage and ChannelPage.
         */
        sealed interface Page {
            val title: String
            val description: String?
            val disclaimer: String?
            val nextButtonLabel: String
            val nextButtonIcon: String?
            val skipButtonLabel: String?

            data class DefaultPage(
                override val title: String,
                override val description: String?,
                val imageId: String?,
                override val disclaimer: String?,
                override val nextButtonLabel: String,
                override val nextButtonIcon: String? = null,
                override val skipButtonLabel: String? = null,
            ) : Page

            /**
             * Unlike DefaultPage it has no image id; its content is the list of channel entries.
             */
            data class ChannelPage(
                override val title: String,
                override val description: String?,
                override val disclaimer: String?,
                override val nextButtonLabel: String,
                override val nextButtonIcon: String? = null,
                override val skipButtonLabel: String? = null,
                val channels: List<Entry>,
            ) : Page {
                /**
                 * channelId holds the repository id when a channel matched by name, otherwise the
                 * channel title itself.
                 */
                data class Entry(
                    val channelId: String,
                    val name: String,
                    val summary: String?,
                    val iconId: String?,
                )
            }
        }
    }

    private val _state = MutableStateFlow(UiState())
    /**
     * Exposes the same flow read-only, so only this view model writes the state.
     */
    val state: StateFlow<UiState> get() = _state

    init {
        infotainmentComponent?.let { component ->
            viewModelScope.launch {
                // The collection runs at most until viewModelScope is cancelled when the view
                // model is cleared.
                component.state.collect { state ->
                    _state.value = UiState(pages = state.onboardingPages.map { it.toPage(component) })
                }
            }
        }
    }

    /**
     * Channels are looked up in the repository at the time of each emission; a later change to the
     * repository shows only after the next state emission. For example, a channel titled "Traffic"
     * with a repository channel named "Traffic" and id "c7" gets channelId "c7"; with no match its
     * channelId is "Traffic", and with several matches the first one wins.
     */
    private fun OnboardingPage.toPage(component: InfotainmentComponent): UiState.Page =
        if (type == TYPE_CHANNELS) {
            UiState.Page.ChannelPage(
                title = title,
                description = description,
                disclaimer = bottomDisclaimerMarkdown,
                nextButtonLabel = nextButtonLabel,
                nextButtonIcon = nextButtonIcon,
                skipButtonLabel = skipButtonLabel,
                channels = channels.map { channel ->
                    UiState.Page.ChannelPage.Entry(
                        // the page names its channels by title only
                        channelId = component.channelRepository.channels.find { it.name == channel.title }?.id
                            ?: channel.title,
                        name = channel.title,
                        summary = channel.summary,
                        iconId = channel.iconId,
                    )
                },
            )
        } else {
            // The page's iconId becomes imageId, and any channels the page carries are dropped.
            UiState.Page.DefaultPage(
                title = title,
                description = description,
                imageId = iconId,
                disclaimer = bottomDisclaimerMarkdown,
                nextButtonLabel = nextButtonLabel,
                nextButtonIcon = nextButtonIcon,
                skipButtonLabel = skipButtonLabel,
            )
        }

    private companion object {
        /**
         * Compared exactly and case-sensitively, so a page of type "Channels" becomes a
         * DefaultPage.
         */
        const val TYPE_CHANNELS = "channels"
    }
}

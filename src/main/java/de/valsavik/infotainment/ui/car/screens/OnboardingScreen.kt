package de.valsavik.infotainment.ui.car.screens

import android.graphics.Color

import androidx.annotation.DrawableRes
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.ellavio.blitzerde.androidauto.core.getCarIcon

import de.valsavik.infotainment.ui.R
import de.valsavik.infotainment.ui.metrics.MetricDispatcher

/**
 * Three-step onboarding flow using a single [PaneTemplate].
 *
 * - **Steps 0–1** ("intro-1" and "intro-2"): Informational steps with a
 *   "Next" action that advances to the next step.
 * - **Step 2** ("intro-3"): Final step with two actions:
 *   - "Activate channels" — finishes onboarding with channels to be enabled.
 *   - "Later" — finishes onboarding without enabling channels.
 *
 * When onboarding finishes the [onFinished] callback fires with a boolean
 * indicating whether the user opted in to enabling channels.  The
 * caller is responsible for persisting the onboarding-completed state.
 */
internal class OnboardingScreen(
    carContext: CarContext,
    private val onFinished: (enableChannels: Boolean) -> Unit,
) : Screen(carContext), DefaultLifecycleObserver {
    /**
     * 0 and 1 are the informational steps, and any value of 2 or more renders the final step. The
     * value is not persisted, so a newly created screen starts at step 0.
     */
    private var currentStep = 0

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        // onCreate and onDestroy each fire once per screen instance. Every view therefore counts
        // once as shown and once as closed, whether it closed by finishing or by back.
        MetricDispatcher.increaseMetric("car.view.onboarding")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        MetricDispatcher.increaseMetric("car.view.onboarding.close")
    }

    init {
        // Without this registration, the onCreate and onDestroy overrides above never run and no
        // view metrics are sent.
        lifecycle.addObserver(this)
    }

    /**
     * Each "Next" click increments currentStep and calls invalidate(), which makes the host call
     * this again and render the following step.
     */
    override fun onGetTemplate(): Template = when (currentStep) {
        0 -> {
            createStepTemplate(
                title = carContext.getString(R.string.drivecast_intro_1_title),
                description = carContext.getString(R.string.drivecast_intro_1_description),
                icon = R.drawable.ic_intro_1_car,
                onNextClick = {
                    MetricDispatcher.increaseMetric("car.click.button.onboarding.next")
                    currentStep++
                    invalidate()
                },
            )
        }
        1 -> {
            createStepTemplate(
                title = carContext.getString(R.string.drivecast_intro_2_title),
                description = carContext.getString(R.string.drivecast_intro_2_description),
                icon = R.drawable.ic_intro_2,
                onNextClick = {
                    MetricDispatcher.increaseMetric("car.click.button.onboarding.next")
                    currentStep++
                    invalidate()
                },
            )
        }
        else -> {
            // onFinished runs before finish(). The caller's next screen is pushed while this one
            // is still on the stack, and finish() then removes only this screen.
            createStepTemplate(
                title = carContext.getString(R.string.drivecast_intro_3_title),
                description = carContext.getString(R.string.drivecast_intro_3_description),
                icon = R.drawable.ic_intro_3,
                onLaterClick = {
                    MetricDispatcher.increaseMetric("car.click.button.onboarding.later")
                    // User opted not to enable channels now.
                    onFinished(false)
                    finish()
                },
                onFinishClick = {
                    MetricDispatcher.increaseMetric("car.click.button.onboarding.activate.channels")
                    // Signal the caller that the user wants to enable channels.
                    onFinished(true)
                    finish()
                },
            )
        }
    }

    /**
     * Creates a [PaneTemplate] for an onboarding step.
     *
     * @param title the step heading displayed in the row.
     * @param description the step body text displayed below the title.
     * @param icon the [DrawableRes] for the hero image.
     * @param onNextClick lambda for the "Next" action (informational steps).
     * @param onLaterClick lambda for the "Later" secondary action (last step only).
     * @param onFinishClick lambda for the primary action that finishes
     *   onboarding with channels enabled (last step only).
     */
    private fun createStepTemplate(
        title: String,
        description: String,
        @DrawableRes icon: Int,
        onNextClick: (() -> Unit)? = null,
        onLaterClick: (() -> Unit)? = null,
        onFinishClick: (() -> Unit)? = null,
    ): Template {
        val paneBuilder = Pane.Builder()
            .setImage(
                carContext.getCarIcon(
                    icon,
                ),
            )
            .addRow(
                Row.Builder()
                    .setTitle(title)
                    .addText(description)
                    .build(),
            )

        // Show a secondary "Later" action when provided.
        if (onLaterClick != null) {
            // Actions keep insertion order, so "Later" comes before the primary action.
            paneBuilder.addAction(
                Action.Builder()
                    .setTitle(carContext.getString(R.string.drivecast_intro_later_car))
                    .setOnClickListener { onLaterClick() }
                    .build(),
            )
        }

        when {
            // onFinishClick wins over onNextClick when both are given. With neither, the else
            // branch throws IllegalArgumentException, but every step in onGetTemplate passes one
            // of them.
            onFinishClick != null -> {
                paneBuilder.addAction(
                    Action.Builder()
                        .setTitle(carContext.getString(R.string.drivecast_intro_activate_car))
                        .setBackgroundColor(CarColor.PRIMARY)
                        .setFlags(Action.FLAG_PRIMARY)
                        .setIcon(
                            carContext.getCarIcon(
                                R.drawable.ic_drivecast_rocket,
                                Color.WHITE,
                            ),
                        )
                        .setOnClickListener { onFinishClick() }
                        .build(),
                )
            }
            onNextClick != null -> {
                paneBuilder.addAction(
                    Action.Builder()
                        .setTitle(carContext.getString(R.string.drivecast_intro_next))
                        .setBackgroundColor(CarColor.PRIMARY)
                        .setIcon(carContext.getCarIcon(R.drawable.ic_onboarding_next, Color.WHITE))
                        .setOnClickListener { onNextClick() }
                        .build(),
                )
            }
            else -> throw IllegalArgumentException("Either onNextClick or onFinishClick must be provided")
        }

        // Action.BACK pops this screen without calling onFinished, so leaving through the header
        // never marks onboarding as finished.
        return PaneTemplate.Builder(paneBuilder.build())
            .setHeaderAction(Action.BACK)
            .build()
    }
}

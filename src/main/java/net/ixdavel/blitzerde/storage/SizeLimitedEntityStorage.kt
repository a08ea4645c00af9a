/*
 * Persists warning and partition lists through a PersistenceHandler under fixed keys. Store calls
 * return at once and run later on the scope, one at a time in launch order on a single-lane view
 * of the dispatcher. Load calls read directly on the caller's thread and do not wait for stores
 * still queued.
 */
package net.ixdavel.blitzerde.storage

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.logging.SdkLogger
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning
import kotlin.math.roundToInt

/**
 * Stores warnings and partitions in persistent storage.
 * Warnings are filtered by the evaluator and, if a positive size is set,
 * reduced to the most recently updated ones.
 */
class SizeLimitedEntityStorage private constructor(
    private val persistenceHandler: PersistenceHandler,
    private val size: Int?,
    private val warningEvaluator: EntityStorage.WarningEvaluator?,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) : EntityStorage {
    /**
     * Builds the file-backed handler from the context. Stores are launched in the given scope,
     * which defaults to the main scope, but their work runs on the dispatcher.
     */
    constructor(
        context: Context,
        warningEvaluator: EntityStorage.WarningEvaluator? = SpeedCamWarningEvaluator(),
        // default: maximum heap size in megabytes
        size: Int? = (Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0).roundToInt(),
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        coroutineScope: CoroutineScope = MainScope(),
    ) : this(
        persistenceHandler = PrivateFilePersistenceHandler(context),
        size = size,
        warningEvaluator = warningEvaluator,
        scope = coroutineScope,
        // One store at a time, in call order, so an older list never overwrites a newer one.
        dispatcher = dispatcher.limitedParallelism(1),
    )

    override fun storeWarnings(warnings: List<Warning>) {
        scope.launch(dispatcher) {
            var newWarningsList: List<Warning> = warnings
            // A null, zero or negative size turns the cap off. In that case the evaluator is not
            // applied either, and the list is stored as given.
            val maxSize = size?.takeIf { it > 0 }

            if (maxSize != null) {
                newWarningsList = warnings
                    .filter { warningEvaluator?.evaluate(it) ?: true }
                    .sortedBy { it.updatedOn }
                    .takeLast(maxSize)

                SdkLogger.d(TAG) { "[${Thread.currentThread().id}] Reduced warnings from [${warnings.size}] to [${newWarningsList.size}]" }
            }

            persistenceHandler.storeWarnings(WARNINGS_KEY, newWarningsList)

            SdkLogger.d(TAG) { "[${Thread.currentThread().id}] Storing [${newWarningsList.size}] warnings" }
        }
    }

    override fun loadWarnings(): List<Warning> {
        val loadWarnings = persistenceHandler.loadWarnings(WARNINGS_KEY)
        SdkLogger.d(TAG) { "Loading [${loadWarnings.size}] warnings" }
        return loadWarnings
    }

    override fun storePartition(partitions: List<Partition>) {
        scope.launch(dispatcher) {
            SdkLogger.d(TAG) { "[${Thread.currentThread().id}] Storing [${partitions.size}] partitions" }
            // Partitions are stored unchanged, with no filtering or cap.
            persistenceHandler.storePartitions(PARTITIONS_KEY, partitions)
        }
    }

    override fun loadPartition(): List<Partition> {
        val loadPartition = persistenceHandler.loadPartitions(PARTITIONS_KEY)
        SdkLogger.d(TAG) { "Loading [${loadPartition.size}] partitions" }
        return loadPartition
    }

    private companion object {
        const val TAG = "SizeLimitedEntityStorage"
        const val WARNINGS_KEY = "stored-warnings-1"
        const val PARTITIONS_KEY = "stored-partitions-1"
    }
}

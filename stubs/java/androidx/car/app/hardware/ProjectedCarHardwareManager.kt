// Stands in for androidx.car.app:app-projected's ProjectedCarHardwareManager (the artifact is not
// served): the car hardware manager the car app library creates on a phone, named in the manifest's
// CarAppMetadataHolderService entry. The car's own data (model, sensors, climate) is not asked
// from the host here: those getters keep CarHardwareManager's defaults, which throw
// UnsupportedOperationException, and the app's car-data lookup answers without a car model then.
package androidx.car.app.hardware

import androidx.car.app.CarContext
import androidx.car.app.HostDispatcher

@Suppress("UNUSED_PARAMETER")
class ProjectedCarHardwareManager(carContext: CarContext, hostDispatcher: HostDispatcher) : CarHardwareManager

/*
 * Queries the capture repository with a count read from the holder's source, then completes the
 * observer with the query result.
 */
package unnamed

private suspend fun storeSuspendValue(
  innerObserver: SingleObserver,
  mCameraManager: CameraUseCase,
  maxCaptures: Int,
  imageSavingOptions: FlashHolder
) {
  val count = imageSavingOptions.source.read()
  var options =
    (mCameraManager.repository.value as CaptureRepository).query(
      maxCaptures,
      count
    )

  innerObserver.complete(options)
}

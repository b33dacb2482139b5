/*
 * Submits the capture request through the factory for this owner and suspends until the returned
 * ScreenFlashListener yields its result.
 */
package unnamed

private suspend fun runQuery(
  owner: CaptureSessionHolder,
  exceptions: List<Any>,
  alwaysTransform: List<Any>,
  togglePower: List<Any>,
  action: CaptureOptions,
  epsilon: AlphaEval,
  removeByKey: Long,
) =
  (CaptureSessionHolder.factoryOf(owner)
        .submit(
          exceptions,
          alwaysTransform,
          togglePower,
          action,
          epsilon,
          removeByKey,
        ) as ScreenFlashListener)
        .awaitResult()

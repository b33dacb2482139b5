/*
 * Timeline wrapper that returns each period from the wrapped timeline, then adjusts it depending
 * on whether its window is live. A single scratch window is reused for that check on every call.
 */
package unnamed;

public final class ForwardingPeriodTimeline extends ForwardingTimeline {
   public final TimelineWindow window = new TimelineWindow();

   public ForwardingPeriodTimeline(MediaTimeline timeline) {
      super(timeline);
   }

   @Override
   public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
      MediaTimeline wrapped = this.timeline;
      TimelinePeriod result = wrapped.getPeriod(periodIndex, period, setIds);
      // A live window gets the period rewritten with AdState.NONE and the final true flag;
      // otherwise the period is only marked as a placeholder.
      if (wrapped.getWindow(result.windowIndex, this.window, 0L).isLive()) {
         result.set(period.id, period.uid, period.windowIndex, period.durationUs, period.positionInWindowUs, AdState.NONE, true);
      } else {
         result.isPlaceholder = true;
      }

      return result;
   }
}

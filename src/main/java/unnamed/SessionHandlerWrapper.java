/*
 * Forwards a session, media item and index to ControllerHolder.dispatch together with the next
 * handler and a step object picked by kind.
 */
package unnamed;

public final class SessionHandlerWrapper implements SessionHandler {
   public final int kind;
   public final SessionHandler next;

   public SessionHandlerWrapper(final SessionHandler next, final int kind) {
      super();
      this.kind = kind;
      this.next = next;
   }

   @Override
   public final Object handle(final MediaSessionImpl session, final MediaItemHolder mediaItem, final int mediaItemIndex) {
      switch(kind)
      {
         case 0:
            if (session == null) {
               ControllerHolder.dispatch(null, mediaItem, mediaItemIndex, this.next, new FallbackStep(mediaItemIndex, 2, mediaItem));
               throw null;
            }
            throw new ClassCastException();
         default:
            // Every kind but 0 lands here, passes a DirectStep built from the index, session and
            // item, and returns dispatch's result.
            return ControllerHolder.dispatch(session, mediaItem, mediaItemIndex, this.next, new DirectStep(mediaItemIndex, session, mediaItem));
      }
   }
}

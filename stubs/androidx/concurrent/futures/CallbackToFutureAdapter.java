package androidx.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter (concurrent-futures AAR).
public final class CallbackToFutureAdapter {

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static final class Completer<T> {
        final CompletableFuture<T> future = new CompletableFuture<>();

        public boolean set(T value) {
            return future.complete(value);
        }

        public boolean setException(Throwable t) {
            return future.completeExceptionally(t);
        }
    }

    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        final Completer<T> completer = new Completer<>();
        try {
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return new ListenableFuture<T>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                completer.future.whenComplete((v, t) -> executor.execute(listener));
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return completer.future.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return completer.future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return completer.future.isDone();
            }

            @Override
            public T get() throws InterruptedException, ExecutionException {
                return completer.future.get();
            }

            @Override
            public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return completer.future.get(timeout, unit);
            }
        };
    }
}

package livesoccer.stubs;

/**
 * Replaces the app's servers for a manual run: the data server on 18080 and the push gateway on
 * 18443 (the ports of the manifest), until the process is stopped.
 */
public class StubServers {

    public static void main(String[] args) throws InterruptedException {
        DataServer.start(18080);
        PushGateway.start(18443);
        System.out.println("data server http://127.0.0.1:18080/livesoccer/, push gateway https://127.0.0.1:18443/gateway");
        Thread.currentThread().join();
    }
}

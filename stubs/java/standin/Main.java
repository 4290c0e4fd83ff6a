// Part of the stand-in for the app's backend server, which can't be had:
// starts it for manual tries. Usage: java [-Dwelvito.port=N] standin.Main [releaseVersion]
package standin;

public class Main {
    public static void main(String[] args) throws Exception {
        BackendServer s = BackendServer.start();
        if (args.length > 0) s.store.releaseVersion = args[0];
        System.out.println("stand-in backend at " + s.baseUrl());
        Thread.currentThread().join();
    }
}

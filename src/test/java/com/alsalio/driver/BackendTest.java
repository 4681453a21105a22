package com.alsalio.driver;

import static org.junit.Assert.assertEquals;

import com.alsalio.normandie.network.config.HostConfig;
import com.alsalio.normandie.network.impl.odin.setting.CitiestListImpl;
import com.alsalio.normandie.network.impl.wapi.order.OrderListImpl;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.utils.StatusCode;
import com.alsalio.odin.bridge.appconfig.AppconfigService;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;

import org.junit.Test;

import java.net.ServerSocket;

/** Server calls that fail show the code's own messages (StatusCode). */
public class BackendTest extends AppTestCase {

    private String error;

    private final IUmbraListener<Object> listener = new IUmbraListener<Object>() {
        @Override
        public String getUmbraKey() {
            return null;
        }

        @Override
        public void beforeHandlerMessage(int what) {
        }

        @Override
        public void onLoading(int what) {
        }

        @Override
        public void onError(int what, String msg, AsynEventException e) {
            error = msg;
        }

        @Override
        public void onHandlerResult(int what, Object result) {
        }
    };

    @Test
    public void unreachableServerShowsNetworkMessage() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HostConfig.setHost("127.0.0.1:" + closed.getLocalPort());
        new CitiestListImpl(new HessianServiceEntity("findActiveCityList", AppconfigService.class), (IUmbraListener) listener).submit(1);
        waitFor(() -> error != null);
        assertEquals(StatusCode.getServExceptionMessage(StatusCode.NETWORK_ERROR), error);
    }

    @Test
    public void errorReplyShowsItsMessage() throws Exception {
        new OrderListImpl(listener).setParameter(1, 20, 0).submit(1);
        waitFor(() -> error != null);
        assertEquals(StatusCode.getServExceptionMessage(404), error);
    }
}

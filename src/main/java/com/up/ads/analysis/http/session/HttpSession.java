/*
 * Queues upload payloads as HttpRequest objects and sends them one after another through the
 * inherited handler, merging waiting requests into the head request and retrying failures.
 * addRequests wraps a list in a request with a sequence id and posts sendTask after 50 ms unless a
 * run is active or already pending; retryAfter posts the same task with a chosen delay. The
 * running and delayPending flags and the requests list, guarded by lockRequests, are shared with
 * BaseHttpSession. When the listener reports no connection the session sets waitNetwork and stops,
 * and onNetworkChanged resumes it through retryAfter once the network returns.
 */
package com.up.ads.analysis.http.session;

import com.up.ads.analysis.http.session.BaseHttpSession;
import com.up.ads.analysis.network.http.HttpSender;
import com.up.ads.analysis.network.state.NetworkChangeListener;
import com.up.ads.analysis.network.state.NetworkMonitor;
import com.up.ads.analysis.sdk.api.SdkConfig;
import com.up.ads.analysis.util.AnalysisLog;

import java.util.List;

/**
 * Http请求会话类
 * 负责收集上传数据，加入到链表，并在底层网络可用时发送网络
 * 网络不可用时将等到网络可用之后继续发送
 */
public class HttpSession extends BaseHttpSession<HttpRequest> implements NetworkChangeListener {

    /**
     * 请求序列号
     */
    // 生成 请求id 的种子
    private int requestSeq;
    /**
     * Asked in the send loop whether the network is connected, and told when each request
     * finishes. When null, every connectivity check counts as connected.
     */
    private RequestCallback listener;
    /**
     * Set when a run stops because the network is down; onNetworkChanged restarts sending only
     * while it is true.
     */
    private boolean waitNetwork;

    public HttpSession() {
        // Registers at construction, so connectivity changes reach onNetworkChanged for the whole
        // life of the session.
        NetworkMonitor.getInstance().addListener(this);
    }

    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    /**
     * 检测当前会话是否繁忙：队列中的请求数量是否达到上限
     *
     * @return 如果返回true说明没有发送资格
     */
    public boolean isBusy() {
        //队列中至少有2个请求即视为繁忙
        return this.countRequests() >= 2;
    }

    public int getQueueSize() {
        return (this.requests == null) ? 0 : this.requests.size();
    }

    /**
     * 返回当前请求数
     */
    public int countRequests() {
        // The count is read under the lock, while getQueueSize reads the list without
        // locking.
        lockRequests();

        int count = (this.requests == null) ? 0 : this.requests.size();

        unlockRequests();
        return count;
    }

    /**
     * 创建一个请求并加入到发送队列中
     *
     * @param list 待加入的数据
     */
    public void addRequests(List list) {
        // Null or empty lists create no request and use no sequence number.
        if (list != null && list.size() > 0) {
            HttpRequest request = new HttpRequest(list);
            addRequest(request);
        }
    }

    private void addRequest(HttpRequest request) {
        boolean busying = false;
        boolean existDelayTry = false;

        // lock requests
        lockRequests();

        requests.add(request);

        // The first request gets id 1, the next 2, and so on.
        this.requestSeq++;
        request.requestId = this.requestSeq;

        // The flags are read under the same lock as the add, so a run already looping will find
        // this request in the list.
        busying = running;
        existDelayTry = delayPending;

        // unlock requests
        unlockRequests();
        if (SdkConfig.verbose) {
            AnalysisLog.log("addRequest size: " + requests.size());
        }
        // The send is posted only when no run is active and none is waiting; otherwise that run
        // picks up the new request.
        if (!busying && !existDelayTry) {
            this.delayPending = true;
            //50ms后向服务器发送数据
            handler.postDelayed(this.sendTask, 50);
        }
    }

    /**
     * 延时重新发送请求
     */
    public void retryAfter(int delay) {
        boolean busying = false;
        boolean existDelayTry = false;

        lockRequests();

        busying = running;
        existDelayTry = delayPending;

        unlockRequests();

        // A retry is dropped, not deferred, when a run is active or pending, because that run
        // keeps looping over the queue.
        if (!busying && !existDelayTry) {
            this.delayPending = true;
            handler.postDelayed(this.sendTask, delay);
        } else {
            if (SdkConfig.verbose) {
                AnalysisLog.log("doTryAgain 当前任务繁忙，busing：" + busying + "，existDelayTrying " + existDelayTry);
            }
        }
    }

    // 延迟任务处理数据发送
    private Runnable sendTask = new Runnable() {
        public void run() {
            // PendingFinished
            delayPending = false;
            // With no listener the session assumes it is connected. When disconnected the queue is
            // left untouched and waitNetwork lets the next connect event restart sending.
            if (null != listener && !listener.isConnected()) {
                waitNetwork = true;
                if (SdkConfig.debug) {
                    AnalysisLog.log("mTryExeHttpSendRequestRun，网络未连接，停止发送，等待网络");
                }
                return;
            } else {
                waitNetwork = false;
            }
            final int segment = 50;
            boolean doing = true;
            HttpRequest request = null;
            while (doing) {
                request = null;
                lockRequests();
                running = true;
                int size = requests.size();
                if (SdkConfig.verbose) {
                    AnalysisLog.log("mTryExeHttpSendRequestRun list size: " + requests.size());
                }
                if (size > 0) {
                    request = requests.get(0);
                    if (SdkConfig.verbose) {
                        AnalysisLog.log("mTryExeHttpSendRequestRun request: " + request + "，geTryTimes: " + request.getTryTimes());
                    }
                    // Only a fresh head request (status 0) with fewer than 50 items absorbs later
                    // fresh requests in queue order; the size check comes before each addAll, so a
                    // head of 30 items followed by requests of 15 and 10 ends with 55. Requests
                    // with another status are skipped and stay queued.
                    if (null != request.items && request.getStatus() == 0 && request.items.size() < segment) {
                        int i = 1;
                        while (i < size && request.items.size() < segment) {
                            HttpRequest pending = requests.get(i);
                            if (null != pending.items && pending.getStatus() == 0) {
                                request.items.addAll(pending.items);
                                // Removing the merged request shifts the rest down, so i stays put
                                // and size is read again.
                                requests.remove(pending);
                                size = requests.size();
                            } else {
                                i++;
                            }
                        }
                    }
                } else {
                    doing = false;
                }
                unlockRequests();
                // When the queue was empty doing is already false, so this continue ends the loop.
                if (null == request || null == request.items) {
                    continue;
                }
                // A try count above zero means the request was sent before, so getRetryData is
                // used instead of getData.
                boolean retry = request.getTryTimes() > 0;
                // A first attempt with nothing to send is dropped from the queue without posting.
                if (!retry && request.isEmpty()) {
                    lockRequests();
                    requests.remove(request);
                    unlockRequests();
                    continue;
                }
                String data = retry ? request.getRetryData() : request.getData();
                if (null == data) {
                    // 没有可发送的数据，移除该请求
                    lockRequests();
                    requests.remove(request);
                    unlockRequests();
                    continue;
                }

                if (SdkConfig.verbose) {
                    AnalysisLog.log("[Request-" + request.requestId + "-P" + request.getPriority() + "]第"
                            + (1 + request.getTryTimes()) + "次" + request.getItemCount()
                            + "条发送数据的id列表：" + request.getItemIds());
                }
                // Runs without the lock held, so other threads can add requests during the network
                // call.
                boolean posted = HttpSender.post(data);
                request.markSending();
                if (posted) {
                    if (SdkConfig.verbose) {
                        AnalysisLog.log("[Request-" + request.requestId + "-P" + request.getPriority() + "]第"
                                + (1 + request.getTryTimes()) + "次发送数据成功");
                    }
                    //发送成功，先finish已发送的数据，再向服务器发送队列中的下一份数据
                    finishRequest(request, true);
                } else {
                    if (SdkConfig.verbose) {
                        AnalysisLog.log("[Request-" + request.requestId + "-P" + request.getPriority() + "]第"
                                + (1 + request.getTryTimes()) + "次发送数据失败");
                    }
                    // A request that cannot be retried, or was dropped, is finished as failed;
                    // while still connected the loop moves on to the next request, otherwise it
                    // stops and waits for the network.
                    if (!request.isRetryable() || request.isDropped()) {
                        //不可重试或已丢弃的请求，直接结束
                        finishRequest(request, false);
                        if (null == listener || listener.isConnected()) {
                            if (SdkConfig.verbose) {
                                AnalysisLog.log("mTryExeHttpSendRequestRun give up current request，try to send other datas. ");
                            }
                            continue;
                        } else {
                            waitNetwork = true;
                        }
                        // Reached only when disconnected, because the connected path continues
                        // above.
                        doing = false;
                    } else if (null == listener || listener.isConnected()) {
                        //发送失败，循环尝试再次发送
                        request.rollback();
                    } else {
                        if (SdkConfig.verbose) {
                            AnalysisLog.log("[Request-" + request.requestId + "-P" + request.getPriority() + "]第"
                                    + (1 + request.getTryTimes()) + "网络未连接，中断发送");
                        }
                        // rollback is called here only for a request with no earlier tries; one
                        // that already has tries is left as it is.
                        if (request.getTryTimes() == 0) {
                            request.rollback();
                        }
                        if (SdkConfig.verbose) {
                            AnalysisLog.log("mTryExeHttpSendRequestRun failed request: " + request + "，geTryTimes: " + request.getTryTimes());
                        }
                        waitNetwork = true;
                        doing = false;
                    }
                }
            }// endwhile doing

            // doing is false on every way out of the loop, so running is always cleared here under
            // the lock, letting a later addRequest or retryAfter post a new run.
            if (!doing) {
                lockRequests();
                running = false;
                if (SdkConfig.verbose) {
                    AnalysisLog.log("HttpSession mTryExeHttpSendRequestRun 执行完成，剩余任务数：" + requests.size());
                }
                unlockRequests();
            }
        }
    };

    /**
     * A failed request is always removed. A successful one is removed only when isEmpty returns
     * true after onSuccess. The listener is told in both cases.
     */
    private void finishRequest(HttpRequest request, boolean result) {
        if (SdkConfig.verbose) {
            AnalysisLog.log("doFinishAfterHttpPost success：" + result);
        }
        if (result) {
            // onSuccess runs before isEmpty is checked, so a request that still holds data after
            // success stays queued and the send loop takes it again.
            request.onSuccess();
        }
        boolean finish = !result || request.isEmpty();
        if (finish) {
            lockRequests();
            requests.remove(request);
            unlockRequests();
        }

        // The listener is called without the lock held and after any removal from the queue.
        if (null != this.listener) {
            if (SdkConfig.verbose) {
                AnalysisLog.log("doFinishAfterHttpPost call requestComplete");
            }
            this.listener.onRequestFinished(request, result);
        }
    }

    @Override
    public void onNetworkChanged(boolean connected, boolean isWiFi) {
        if (SdkConfig.verbose) {
            AnalysisLog.log("ALYHttpSession onNetWorkChanged, connted: " + connected + ",iswifi: " + isWiFi + ", waitnetwork: " + waitNetwork);
        }
        // Only a session that stopped for lack of network restarts, after 100 ms; a connect event
        // while idle or already sending does nothing.
        if (waitNetwork && connected) {
            waitNetwork = false;
            retryAfter(100);
        }
    }

}

/*
 * Runs one HTTP download as a retry loop. Each pass waits for a usable network, then picks the
 * connection strategy for the current attempt: backup IP, DNS-resolved IP, direct IP, proxy or APN
 * proxy. When the strategy carries an IP, it rewrites the request URL's host to ip:port, executes
 * the request through the shared HttpClient and passes 200/206 responses to handleResponse.
 * prepare() fills hostName, port and userAgent from the URL, and replaceDomainWithIp and
 * executeRequest read them. After every prepared pass a finally block logs, reports per-IP
 * outcomes, builds a DownloadReport, aborts the request, zeroes the timing counters and calls
 * finish(). The loop ends on success, cancellation, a network wait that times out, or when
 * shouldContinue() says stop.
 */
package com.tencent.download.core.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.download.NetworkStatus;
import com.tencent.download.core.DownloadReport;
import com.tencent.download.core.DownloadResult;
import com.tencent.download.core.common.IPInfo;
import com.tencent.download.core.common.UrlUtils;
import com.tencent.download.core.strategy.DownloadGlobalStrategy;
import com.tencent.download.module.dns.DnsManager;
import com.tencent.download.module.dns.DnsResolver;
import com.tencent.download.module.log.Logger;
import com.tencent.download.util.NetworkUtils;
import com.tencent.download.util.http.HttpUtils;
import com.tencent.download.util.thread.ThreadPool.JobContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Download task that changes host, port or proxy between attempts according to the global URL
 * strategy, and keeps strategy state in fields inherited from BaseDownloadTask.
 */
class DownloadTask extends BaseDownloadTask {

    /**
     * Taken from the URL in prepare(), sent with every request and copied into each pass's report.
     */
    private String userAgent;
    /**
     * Uptime when the task was built, so totalDuration in logs and reports covers all attempts,
     * not just the current one.
     */
    private final long startTime = SystemClock.uptimeMillis();
    /**
     * Cleared at the top of each pass and then given one "--[size,retryNumber]" segment in the
     * finally block, so each log line shows only the current pass.
     */
    private String receivedDataLog = "";
    /**
     * Copied from the chosen strategy in prepareStrategy and pushed into the client options in
     * executeRequest; also decides whether the proxy is looked up for logging.
     */
    private boolean allowProxy;
    private boolean useConfigApn;
    /**
     * Rebuilt from getUrl() on each pass, then possibly rewritten to ip:port; the IP strategies'
     * report() calls read the address back from it.
     */
    private String requestUrl;
    /**
     * Domain of the original URL; String.replaceFirst treats it as a regular expression when it is
     * swapped for ip:port.
     */
    private String hostName;
    /**
     * Port parsed from the URL in prepare(); when it is greater than 0 it overrides the port
     * stored in the strategy's IPInfo, including a port rotated by prepareStrategy.
     */
    private int port = 0;

    /**
     * Per-request counters and timings; in this class they are only read into logs and reports,
     * and all are zeroed at the end of each pass.
     */
    int execRequestCount = 0;
    int connectCount = 0;
    long execRequestTime = 0;

    long connectTime = 0;
    long sendRequestTime = 0;
    long receiveResponseTime = 0;
    /**
     * Set only when a proxy or APN-proxy strategy finds a proxy.
     */
    private NetworkUtils.ProxyInfo proxyInfo;

    /**
     * Passes everything to the base class; startTime has already been captured by its field
     * initializer.
     */
    public DownloadTask(Context context, String taskKey, HttpClient httpClient, String url, String savePath, boolean pauseAble) {
        super(context,taskKey, httpClient, url, savePath, pauseAble);
    }

    /***
     * 运行策略
     * @return true:下载任务执行 false:不执行
     */

    private boolean prepareStrategy(int currAttempCount) {
        // Returns false to skip this attempt without sending a request, for example when no new
        // port or IP is available. Returns true once strategyInfo holds a clone carrying the IP
        // and port to use, or once a proxy was found.
        String host = getHost();

        // Looked up lazily once per task and then reused, so backup, direct and DNS IPs stored in
        // it persist across attempts.
        if (urlStrategy == null) {
            urlStrategy = DownloadGlobalStrategy.getInstance(context).getUrlStrategy(getUrl(), getHost());
        }

        // Kept so a strategy chosen twice in a row can be detected and the same IP tried on a
        // different port.
        lastStrategyInfo = strategyInfo;
        // The attempt count selects which strategy applies, so successive passes can walk through
        // different connection methods.
        strategyInfo = urlStrategy.getStrategyInfo(currAttempCount);
        Logger.info("FastDownloadTask", "downloader strategy: " + strategyInfo.toString() + " currAttempCount:" + currAttempCount + " best:" + urlStrategy.getBest()
                + " url:" + getUrl() + " Apn:" + NetworkStatus.getApn() + " ISP:" + NetworkStatus.getIsp() + " threadid:" + Thread.currentThread().getId());

        allowProxy = strategyInfo.allowProxy;
        useConfigApn = strategyInfo.useConfigApn;

        // This local port shadows the field. An invalid stored port is reset to 80 and written
        // back, so later attempts start from 80.
        int port = urlStrategy.getPort();
        if (!UrlUtils.isValidPort(port)) {
            port = 80;
            urlStrategy.setPort(port);
        }

        // Backup IP strategy. If the previous attempt also used it, the same IP is retried on the
        // next port: with port 80 and getNextPort returning 8080, port becomes 8080; if it returns
        // 80 again or an invalid port, the attempt is skipped.
        if (DownloadGlobalStrategy.STRATEGY_BACKUP_IP.id == strategyInfo.id) {// 支持IP+PORT 更换备份IP

            if (lastStrategyInfo != null && DownloadGlobalStrategy.STRATEGY_BACKUP_IP.id == lastStrategyInfo.id) {

                // Port rotation needs a portStrategy that supports this host; without one, a
                // repeated backup-IP attempt is skipped.
                if (portStrategy != null && portStrategy.isSupported(host)) {
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("downloader strategy: ").append("Pass! Not support !80. threadId:").append(Thread.currentThread().getId());
                    Logger.info("FastDownloadTask", sb.toString());
                    return false;
                }

                int newPort = portStrategy.getNextPort(host, port);
                if (newPort != port && UrlUtils.isValidPort(newPort)) {
                    port = newPort;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("downloader strategy: ").append("Pass! port:").append(port).append(" newport:").append(newPort).append(" threadId:").append(Thread.currentThread().getId());
                    Logger.info("FastDownloadTask", sb.toString());
                    return false;
                }
            }

            // The cached backup IP is used as is when there is no backupIpStrategy. Otherwise an
            // invalid one is cleared and replaced by nextIp, and an empty result skips the
            // attempt.
            String backupIp = urlStrategy.getBackupIp();
            if (backupIpStrategy != null && !backupIpStrategy.isValid(host, backupIp)) {
                urlStrategy.setBackupIp(null);
                backupIp = backupIpStrategy.nextIp(getUrl());
                if (TextUtils.isEmpty(backupIp)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("downloader strategy: ").append("backup ip is null. Pass! threadId:").append(Thread.currentThread().getId());
                    Logger.info("FastDownloadTask", sb.toString());
                    return false;
                }
                urlStrategy.setBackupIp(backupIp);
            }
            // Works on a clone so the IPInfo set here does not land on the StrategyInfo instance
            // returned by urlStrategy.
            strategyInfo = strategyInfo.clone();
            strategyInfo.setIPInfo(new IPInfo(backupIp, port));
            return true;
        } else if (DownloadGlobalStrategy.STRATEGY_DNS_IP.id == strategyInfo.id) {

            // Same port rotation as the backup branch, applied when two DNS-IP attempts come in a
            // row.
            if (lastStrategyInfo != null && DownloadGlobalStrategy.STRATEGY_DNS_IP.id == lastStrategyInfo.id) { // 上次是此策略才需要验证端口重新拨测

                if (portStrategy != null && portStrategy.isSupported(host)) {
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("downloader strategy: ").append("Pass! Not support !80. threadId:").append(Thread.currentThread().getId());
                    Logger.info("FastDownloadTask", sb.toString());
                    return false;
                }

                int newPort = portStrategy.getNextPort(host, port);
                if (newPort != port && UrlUtils.isValidPort(newPort)) {
                    port = newPort;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("downloader strategy: ").append("Pass! port:").append(port).append(" newport:").append(newPort).append(" threadId:").append(Thread.currentThread().getId());
                    Logger.info("FastDownloadTask", sb.toString());
                    return false;
                }
            }

            // The resolved IP is stored and used without an emptiness check; an empty one later
            // makes replaceDomainWithIp keep the original host.
            String backupIp = DnsResolver.getInstance().resolve(host);
            urlStrategy.setDnsIp(backupIp);
            strategyInfo = strategyInfo.clone();
            strategyInfo.setIPInfo(new IPInfo(backupIp, port));
            return true;
        } else if (DownloadGlobalStrategy.STRATEGY_DIRECT_IP.id == strategyInfo.id) {

            // Direct IP only rotates ports here, then falls through to the direct-IP selection
            // after the if-chain.
            if (lastStrategyInfo != null && DownloadGlobalStrategy.STRATEGY_DIRECT_IP.id == lastStrategyInfo.id) {

                if (portStrategy != null && portStrategy.isSupported(host)) {
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("downloader strategy: ").append("Pass! Not support !80. threadId:").append(Thread.currentThread().getId());
                    Logger.info("FastDownloadTask", sb.toString());
                    return false;
                }

                int newPort = portStrategy.getNextPort(host, port);
                if (newPort != port && UrlUtils.isValidPort(newPort)) {
                    port = newPort;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("downloader strategy: ").append("Pass! port:").append(port).append(" newport:").append(newPort).append(" threadId:").append(Thread.currentThread().getId());
                    Logger.info("FastDownloadTask", sb.toString());
                    return false;
                }
            }
        } else if (DownloadGlobalStrategy.STRATEGY_PROXY.id == strategyInfo.id || DownloadGlobalStrategy.STRATEGY_APN_PROXY.id == strategyInfo.id) {
            // The boolean selects the APN proxy for STRATEGY_APN_PROXY. With no proxy the attempt
            // is skipped; otherwise strategyInfo is not cloned or given new IPInfo.
            NetworkUtils.ProxyInfo proxy = NetworkUtils.getProxy(context, DownloadGlobalStrategy.STRATEGY_APN_PROXY.id == strategyInfo.id);
            if (null == proxy) {
                StringBuilder sb = new StringBuilder();
                sb.append("downloader strategy: ").append("proxy is null. Pass! threadId:").append(Thread.currentThread().getId());
                Logger.info("FastDownloadTask", sb.toString());
                return false;
            }
            proxyInfo = proxy;
            return true;
        }

        // Reached for direct IP and for any strategy id not matched above. The IP is validated and
        // replaced as in the backup-IP branch, and an empty replacement skips the attempt.
        String directIp = urlStrategy.getDirectIp();
        if (directIpStrategy != null && !directIpStrategy.isValid(host, directIp)) {
            urlStrategy.setDirectIp(null);
            directIp = directIpStrategy.nextIp(getUrl());
            if (TextUtils.isEmpty(directIp)) {
                StringBuilder sb = new StringBuilder();
                sb.append("downloader strategy: ").append("direct ip is null. Pass! threadId:").append(Thread.currentThread().getId());
                Logger.info("FastDownloadTask", sb.toString());
                return false;
            }
            urlStrategy.setDirectIp(directIp);
        }
        // directIp may still be null when directIpStrategy is absent and none is cached;
        // replaceDomainWithIp then keeps the domain.
        strategyInfo = strategyInfo.clone();
        strategyInfo.setIPInfo(new IPInfo(directIp, port));

        return true;
    }

    /**
     * Returns at once when the network is up. Otherwise it polls every 2 s for up to 60 s, unless
     * retryCount already exceeds maxRetryCount, in which case it fails without waiting.
     */
    private boolean waitForNetwork() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return true;
        }

        if (retryCount > maxRetryCount)
            return false;

        long waitStartMs = SystemClock.uptimeMillis();
        boolean bWaitTimeout = true;
        while (true) {
            try {
                // Interruptions are swallowed and polling goes on, so this wait ends only by
                // timeout or by the network returning.
                Thread.sleep(2000);
            } catch (Exception ignore) {
            }

            // The elapsed time is checked before availability, so a network that comes back after
            // the 60 s mark still counts as a timeout.
            if (SystemClock.uptimeMillis() - waitStartMs > 60 * 1000) {
                break;
            }

            if (NetworkUtils.isNetworkAvailable(context)) {
                bWaitTimeout = false;
                break;
            }
        }
        if (bWaitTimeout) {
            return false;
        }
        // A recovered network resets networkState and uses up one retry. With maxRetryCount 3,
        // waits at retryCount 0 to 3 are allowed, and after the fourth success an offline network
        // fails at once.
        networkState = 0;
        retryCount++;
        Logger.info("FastDownloadTask", "Network is available retry download !!!!");
        return true;
    }


    /**
     * Rewrites requestUrl's host to ip:port from strategyInfo. Returns false and leaves the URL
     * unchanged when there is no IP or the IP is IPv6.
     */
    private boolean replaceDomainWithIp() {
        if (strategyInfo == null || strategyInfo.getIPInfo() == null || TextUtils.isEmpty(strategyInfo.getIPInfo().ip))
            return false;
        String ip = strategyInfo.getIPInfo().ip;
        String host = getHost();

        // Two or more colons mark an IPv6 literal, which would need brackets in a URL, so it is
        // left as the domain.
        if (UrlUtils.countChar(ip, ':') >= 2) { // IPv6 不替换
            return false;
        }

        int configPort = port;                                                   // 配置中的端口号
        int urlStrategyPort = strategyInfo.getIPInfo().port;      // 策略中的端口号
        if (configPort > 0) {                                                    // 根据端口策略替换过端口号，则替换
            strategyInfo.getIPInfo().port = configPort;
        } else {
            configPort = urlStrategyPort;                                      // 未替换过端口号，则以策略中端口号为准
        }

        if (!UrlUtils.isValidPort(configPort)) {  // 设置默认端口号为80
            configPort = 80;
        }
        String ipAdress = ip + ":" + (configPort);  // IP中添加端口号

        if (hostName != null) {
            // Only the first match is replaced, so a domain that also appears in the path stays
            // there.
            requestUrl = requestUrl.replaceFirst(hostName, ipAdress);
        }

        Logger.debug("FastDownloadTask", "downloader strategy run: " + strategyInfo.toString() + " domain:" + ipAdress + " url:" + getUrl() + " threadId:" + Thread.currentThread().getId());

        return true;

    }

    private HttpResponse executeRequest() throws IOException {
        // Proxy flags from the current strategy are set on the options from threadParams before
        // every request, so a previous attempt's values do not carry over.
        HttpUtils.ClientOptions clientParams = threadParams.get();
        clientParams.useConfigApn = useConfigApn;
        clientParams.allowProxy = allowProxy;
        // Both the original URL and host and the possibly IP-based requestUrl are passed, so the
        // request can target an IP while still knowing the domain.
        request = HttpUtils.createRequest(context, getUrl(), getHost(), requestUrl, userAgent, clientParams);
        String url = getUrl();
        if (listener != null) {
            // The listener sees the request before the extra headers and cookies are added.
            listener.onRequest(request, url, getHost(), getIp());
        }

        addRequestHeaders(url, getHost(), request);
        applyCookies(url, getHost(), request);

        // A fresh HttpContext per request keeps per-execution state from being shared between
        // attempts.
        HttpContext httpContext = HttpUtils.createHttpContext();

        return httpClient.execute(request, httpContext);
    }

    @Override
    protected void prepare() {
        // Base preparation runs first; the three fields below are then derived from the final URL.
        super.prepare();
        hostName = UrlUtils.getDomain(getUrl());
        port = UrlUtils.getPort(getUrl());
        userAgent = HttpUtils.getUserAgent(getUrl());
    }

    /**
     * 下载任务WorkThread真正执行的方法，直接在这里循环执行下载任务
     */

    @Override
    public void download(JobContext state, DownloadResult downloadResult) {
        // The task type is computed once, and each pass's report carries it.
        final int type = BaseDownloadTask.TaskType.getType(getUrl(), downloadResult);
        int attempt = 0;
        long getIPCost = 0;
        // Each pass is one attempt; cancellation is checked only here, between passes.
        while (!state.isCancelled()) {
            //若当前无网络，且等待一分钟无网络可用就出错返回
            if (!waitForNetwork()) {
                Logger.info("FastDownloadTask", "check Network is unavailable");
                // Error code 15 marks a network still unavailable after waiting, or unavailable
                // once retries are used up.
                downloadResult.setErrorCode(15);
                downloadResult.setMessage("Local network is unavailable");
                return;
            } else {
                Logger.info("FastDownloadTask", "check Network is available");
            }

            long t1 = SystemClock.uptimeMillis();
            // A fresh report per pass; it is attached to downloadResult only when the task is not
            // cancelled.
            DownloadReport testInfo = new DownloadReport();
            testInfo.type = type;
            testInfo.url = getUrl();
            testInfo.taskKey = getTaskKey();
            testInfo.host = getHost();
            testInfo.startTime = System.currentTimeMillis();
            request = null;
            receivedDataLog = "";
            long tt = System.currentTimeMillis();

            // 策略准备抛出的异常按本次下载失败处理
            boolean prepared;
            // An exception from prepareStrategy is turned into prepared = true and rethrown inside
            // the try below. It then goes through the same logging, reporting and finish() as a
            // failed request instead of escaping the loop.
            Exception strategyError = null;
            try {
                prepared = prepareStrategy(getAttemptCount());
            } catch (Exception e) {
                prepared = true;
                strategyError = e;
            }

            // When prepareStrategy returns false no request is made, no report is built and
            // finish() is not called; the loop goes straight to shouldContinue().
            if (prepared) {
                HttpResponse response = null;
                int statusCode = 0;
                Throwable error = null;
                try {
                    try {
                        if (strategyError != null) {
                            throw strategyError;
                        }
                        // Reset from the original URL so an IP rewritten in a previous pass does
                        // not stay in the URL.
                        requestUrl = getUrl();
                        replaceDomainWithIp();

                        if (strategyInfo != null) {
                            testInfo.strategy = strategyInfo.toString();
                        }
                        testInfo.userAgent = userAgent;
                        testInfo.attempt = attempt;

                        // getIPCost covers the time since tt: strategy selection, any DNS
                        // resolution and the URL rewrite.
                        getIPCost = System.currentTimeMillis() - tt;
                        response = executeRequest();
                        if (response != null) {
                            statusCode = response.getStatusLine().getStatusCode();
                            downloadResult.getStatus().httpStatus = statusCode;
                            // Only 200 and 206 reach handleResponse. Returning on success still
                            // runs both finally blocks first, so logging, reporting and finish()
                            // happen before download returns.
                            if (HttpStatus.SC_OK == statusCode || HttpStatus.SC_PARTIAL_CONTENT == statusCode) {
                                if (handleResponse(response, downloadResult, state, statusCode)) {
                                    downloadResult.getStatus().setSucceed();
                                    return;
                                }
                            } else {
                                // Any other status is fail reason 3, the same as a null response,
                                // and the listener's onResult is told about this URL and IP.
                                downloadResult.getStatus().setFailReason(3);
                                if (listener != null) { // 通知回调模块，此次失败
                                    listener.onResult(getUrl(), getIp(), true);
                                }
                            }

                        } else {
                            downloadResult.getStatus().setFailReason(3);
                        }
                        // attempt counts completed passes that did not succeed, including a
                        // 200/206 that handleResponse rejected; it is recorded in the next pass's
                        // report.
                        attempt++;
                    } catch (Throwable t) {
                        Logger.error("FastDownloadTask", "", t);
                        error = t;
                        downloadResult.getStatus().setFailException(error);
                        attempt++;
                    } finally {
                        // The duration starts at t1, which is before strategy selection, so it
                        // includes DNS and URL rewriting as well as the transfer.
                        downloadResult.getProcess().setDuration(t1, SystemClock.uptimeMillis());
                        NetworkUtils.DnsInfo dnsMsg = DnsManager.getInstance(context).getDnsInfo();

                        // onFailure fires for every unsuccessful pass, including cancelled ones,
                        // with a null response when the request threw.
                        if (!downloadResult.getStatus().isSucceed() && listener != null) {
                            listener.onFailure(getUrl(), getIp(), downloadResult.getPath(), response);
                        }
                        // Logging, IP-strategy feedback and the report fields are skipped once the
                        // task is cancelled.
                        if (!state.isCancelled()) {
                            receivedDataLog += "--[" + downloadResult.getContent().size + "," + retryNumber +"]";
                            DownloadGlobalStrategy.StrategyInfo info = strategyInfo;
                            if (downloadResult.getStatus().isSucceed()) {
                                Logger.info("FastDownloadTask", new StringBuilder()
                                        .append("succeed to download:").append(getUrl())
                                        .append(", dns=").append(dnsMsg)
                                        .append(",, thread=").append(Thread.currentThread().getId())
                                        .append(", apn=").append(NetworkStatus.getApn())
                                        .append(", allowProxy=").append(allowProxy)
                                        .append(", apnProxy=").append(useConfigApn)
                                        .append(", useProxy=").append(allowProxy ? NetworkUtils.getProxy(context, useConfigApn) : null)
                                        .append(", duration=").append(downloadResult.getProcess().duration)
                                        .append(", totalDuration=").append(SystemClock.uptimeMillis() - startTime)
                                        .append(", size=(").append(downloadResult.getContent().totalSize).append(",").append(downloadResult.getContent().size).append(")")
                                        .append(", realsize=").append(downloadResult.getContent().realSize)
                                        .append(", retry=(").append(getAttemptCount()).append(",").append(getMaxAttemptCount()).append(")")
                                        .append(", httpStatus=").append(statusCode)
                                        .append(", contentType=").append(downloadResult.getContent().type)
                                        .append(", strategy=").append(info == null ? "N/A" : info.toString())
                                        .append(", clientip=").append(downloadResult.getContent().clientIp)
                                        .append(", getIP").append(":(").append(getIPCost).append(")")
                                        .append(", connect").append(":(").append(connectTime).append(",").append(connectCount).append(")")
                                        .append(", exeReqest").append(":(").append(execRequestTime).append(",").append(execRequestCount).append(")")
                                        .append(", sendReq").append(":(").append(sendRequestTime).append(")")
                                        .append(", recvRsp").append(":(").append(receiveResponseTime).append(")")
                                        .append(", recvData").append(":(").append(receivedDataLog).append(")")
                                        .append(", Concurrent").append(":(").append(getConcurrentCount()).append(")")
                                        .toString());
                            } else {
                                Logger.error("FastDownloadTask", new StringBuilder()
                                        .append("Downloader, fail to download:").append(getUrl())
                                        .append(", dns=").append(dnsMsg)
                                        .append(",").append("thread=").append(Thread.currentThread().getId())
                                        .append(", apn=").append(NetworkStatus.getApn())
                                        .append(", allowProxy=").append(allowProxy)
                                        .append(", apnProxy=").append(useConfigApn)
                                        .append(", useProxy=").append(allowProxy ? NetworkUtils.getProxy(context, useConfigApn) : null)
                                        .append(", netAvailable=").append(NetworkUtils.isNetworkAvailable(context))
                                        .append(", contentType=").append(downloadResult.getContent().type)
                                        .append(", duration=").append(downloadResult.getProcess().duration)
                                        .append(", totalDuration=").append(SystemClock.uptimeMillis() - startTime)
                                        .append(", size=(").append(downloadResult.getContent().totalSize).append(",").append(downloadResult.getContent().size).append(")")
                                        .append(", realsize=").append(downloadResult.getContent().realSize)
                                        .append(", retry=(").append(getAttemptCount()).append(",").append(getMaxAttemptCount()).append(")")
                                        .append(", reason=").append(downloadResult.getStatus().getFailReason())
                                        .append(", httpStatus=").append(statusCode)
                                        .append(", strategy=").append(info == null ? "N/A" : info.toString())
                                        .append(", clientip=").append(downloadResult.getContent().clientIp)
                                        .append(", getIP").append(":(").append(getIPCost).append(")")
                                        .append(", connect").append(":(").append(connectTime).append(",").append(connectCount).append(")")
                                        .append(", exeReqest").append(":(").append(execRequestTime).append(",").append(execRequestCount).append(")")
                                        .append(", sendReq").append(":(").append(sendRequestTime).append(")")
                                        .append(", recvRsp").append(":(").append(receiveResponseTime).append(")")
                                        .append(", recvData").append(":(").append(receivedDataLog).append(")")
                                        .append(", Concurrent").append(":(").append(getConcurrentCount()).append(")")
                                        .toString(), error);
                            }
                            // The backup IP strategy is told whether the address in requestUrl
                            // (ip:port after rewriting) succeeded, so it can judge that IP on
                            // later attempts; exceptions from report() are only logged.
                            if (strategyInfo != null && backupIpStrategy != null && DownloadGlobalStrategy.STRATEGY_BACKUP_IP.id == strategyInfo.id) {// 支持IP+PORT 更换IP
                                try {
                                    backupIpStrategy.report(getHost(), UrlUtils.getAddress(requestUrl), downloadResult.getStatus().isSucceed());
                                } catch (Exception e) {
                                    Logger.info("FastDownloadTask", "", e);
                                }
                            }
                            // The same success or failure feedback goes to the direct IP strategy
                            // when this pass used a direct IP.
                            if (strategyInfo != null && directIpStrategy != null && DownloadGlobalStrategy.STRATEGY_DIRECT_IP.id == strategyInfo.id) {// 支持IP+PORT 更换IP
                                try {
                                    directIpStrategy.report(getHost(), UrlUtils.getAddress(requestUrl), downloadResult.getStatus().isSucceed());
                                } catch (Exception e) {
                                    Logger.info("FastDownloadTask", "", e);
                                }
                            }


                            testInfo.endTime = System.currentTimeMillis();
                            testInfo.retryDelay = getRetryDelay();
                            testInfo.response = response;
                            testInfo.httpStatus = statusCode;
                            testInfo.exception = error;

                            testInfo.dns = dnsMsg == null ? null : dnsMsg.toString();
                            testInfo.extraInfo = null;
                            testInfo.serverIp = strategyInfo == null || strategyInfo.getIPInfo() == null ? null : strategyInfo.getIPInfo().ip;
                            testInfo.clientIp = downloadResult.getContent().clientIp;
                            testInfo.totalDuration = SystemClock.uptimeMillis() - startTime;
                            // otherDuration is total task time minus this pass's duration.
                            // Example: 9000 ms since construction and a 3000 ms pass give 6000 ms
                            // spent in earlier passes and waits.
                            testInfo.otherDuration = (SystemClock.uptimeMillis() - startTime) - downloadResult.getProcess().duration;
                            testInfo.getIpCost = getIPCost;
                            testInfo.connectTime = connectTime;
                            testInfo.recvResponseTime = receiveResponseTime;
                            testInfo.retryNumber = retryNumber;
                            testInfo.recvDataTime = 0L;
                            testInfo.concurrentCount = getConcurrentCount();
                            downloadResult.setReport(testInfo);
                        }
                        // Runs even for cancelled passes unless reporting is disabled, in which
                        // case testInfo has only its first fields filled.
                        if (!state.isReportDisabled()) {
                            this.reportResult(downloadResult, testInfo);
                        }
                        if (request != null) {
                            // Aborting releases the connection whether or not the body was fully
                            // read; the field is nulled so the next pass starts without it.
                            request.abort();
                            request = null;
                        }
                        // 每次请求一个周期结束重置
                        execRequestTime = 0;
                        // Zeroed here so the next pass's log and report show only that request's
                        // counts and timings.
                        execRequestCount = 0;
                        connectCount = 0;
                        connectTime = 0;
                        sendRequestTime = 0;
                        receiveResponseTime = 0;
                    }
                } finally {
                    // finish() runs after every prepared pass, including the successful one that
                    // returns.
                    finish();
                }
            }

            // shouldContinue() decides whether another attempt is made after any pass that did not
            // return.
            if (!shouldContinue())
                return;
        }
    }
}

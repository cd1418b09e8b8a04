/*
 * Loads ads for one placement from several ad networks at once: a loading list capped by the
 * configured concurrency, plus a waiting list that feeds it when a load fails. One reused runnable
 * runs fillUp on the work thread, and fillUp hands each loading-list entry to LoadManager in the
 * load thread pool, optionally spacing the requests apart. The shared LoadCallback handles each
 * result: a success clears the retry count and may register an auction listener, a failure
 * promotes a waiting entry and schedules a delayed retry, and a bid posts the state of every entry
 * to the server and stores the ranking it returns. peek picks a cached adapter by bidding ranking,
 * then call-auction ranking, then a requested network name, then config order.
 * doAfterAdapterShowed removes the shown adapter and its request id.
 */
package com.up.ads.manager.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.CallAuctionListener;
import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdType;
import com.up.ads.manager.config.AdPlacement;
import com.up.ads.manager.config.BootStrategyConfig;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.manager.load.LoadManager;
import com.up.ads.manager.settings.AdSettings;
import com.up.ads.request.HttpRequest;
import com.up.ads.request.callback.Callback;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.DeviceInfoHelper;
import com.up.ads.tool.Helper;
import com.up.ads.tool.TrackingHelper;
import com.up.channel.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance keeps the loading state of one placement; setConfigItem must give it a non-null
 * placement before load, preload, peek or a scheduled fillUp runs, because they call configItem
 * methods without a null check.
 */
public class ParallelRequestStrategy implements RequestStrategy
{
	private AdPlacement configItem;
	//key: 联盟key，value: 已重试次数
	private Map<String,Integer> retryCounts = new ConcurrentHashMap<>();

	//联盟信息配置集合
	private ArrayList<AdConfig2> affInfoList = new ArrayList<>();
	//实际在加载中的联盟
	private ArrayList<AdConfig2> loadingList = new ArrayList<>();
	//等待加载的联盟
	private ArrayList<AdConfig2> waitingList = new ArrayList<>();

	/**
	 * A single callback instance, built in the constructor and passed to every loadAd call this
	 * instance makes, so all network results come back through it.
	 */
	private LoadCallback loadCallback;
	/**
	 * Static, so every instance shares this reference; several methods fetch it again if it is
	 * null.
	 */
	private static LoadManager loadManager = LoadManager.getInstance();
	/**
	 * Static, so the count is shared by every instance of every placement; staggered requests and
	 * retries raise it, while successful loads and errors lower it, and its size lengthens the
	 * stagger delay in fillUp.
	 */
	private static AtomicInteger pendingCount = new AtomicInteger(); //等待中的请求数量
	/**
	 * A negative value loads every configured network at once, zero loads none, and a positive
	 * value caps the loading list and allows waiting entries to be promoted on error.
	 */
	private int maxConcurrent; //最大的并发数量
	//上次请求的时间
	private volatile long lastFillUpTime;

	//存放服务器返回的bidding_list结果-联盟平台的key列表
	private ArrayList<String> biddingOrder = new ArrayList<>();

	/**
	 * Created lazily on first use and then reused for every preloadable adapter.
	 */
	private CallAuctionListener callAuctionListener;

	//call_auction成功的requestId列表
	private ArrayList<String> auctionedRequestIds = new ArrayList<>();

	//存放服务器返回的call_auction结果列表
	private ArrayList<String> serverRequestIds = new ArrayList<>();

	/**
	 * UPAdsSdk.getContext() must already be non-null here, because its application context is
	 * captured by the load callback for retries and auction calls.
	 */
	public ParallelRequestStrategy()
	{
		if(loadCallback == null)
		{
			initLoadCallback(UPAdsSdk.getContext().getApplicationContext());
		}
		if(null == fillUpRunnable) {
			createFillUpRunnable();
		}
	}


	//这个Runnable比较特殊，需要一直使用同一个实例，否则removeOnWorkThread方法无法正常工作
	private void createFillUpRunnable()
	{
		if(null == fillUpRunnable) {
			fillUpRunnable = new Runnable() {
          		@Override
          		public void run() {
					// The context is read when the runnable runs, not when it is created.
					fillUp(UPAdsSdk.getContext());
				}
			};
		}
	}

	@Override
	public void setConfigItem(AdPlacement configItem)
	{
		// Compared by identity: passing the same object again keeps the current lists, while any
		// other object, even with equal content, rebuilds them from scratch.
		if(this.configItem != configItem)
		{
			this.configItem = configItem;
			// A null placement empties every list and cancels any pending fillUp, so nothing is
			// loaded until a new placement is set.
			if(null == this.configItem)
			{
				maxConcurrent = 0;
				if(affInfoList != null) {
					affInfoList.clear();
				}
				loadingList.clear();
				waitingList.clear();
				if(null != fillUpRunnable)
				{
					Helper.removeOnWorkThread(fillUpRunnable);
				}

			}
			else
			{
				//最大的并发加载联盟平台的数量
				maxConcurrent = this.configItem.getConcurrentCount();
				//配置中拿到所有联盟平台配置字段
				affInfoList = this.configItem.getAffInfoList();
				loadingList.clear();
				waitingList.clear();

				if(null != affInfoList)
				{
					//如果并发数小于0，就加载全部
					if(maxConcurrent < 0) {
						loadingList.addAll(affInfoList);
					}
					else if(maxConcurrent != 0){//不等于0
						// Example: with five networks and maxConcurrent 2, entries 0 and 1 go to
						// loadingList and entries 2 to 4 wait in order; with maxConcurrent 0 both
						// lists stay empty and fillUp finds nothing to load.
						for(int i = 0; i < affInfoList.size(); i++)
						{
							//如果小于并发数，则放入加载中队列loadingList
							if(i < maxConcurrent)
							{
								loadingList.add(affInfoList.get(i));
								continue;
							}
							//大于并发数，放入等待队列中
							waitingList.add(affInfoList.get(i));
						}
					}
				}
			}
		}
	}

	private boolean isBootConfig()
	{
		return configItem instanceof BootStrategyConfig && ((BootStrategyConfig)configItem).getStrategyType().equals("boot");
	}

	@Override
	//获取当前广告位下有可用缓存的联盟名称
	public HashSet getReadyAffNames()
	{
		// Reads the placement's list directly and counts only adapters whose isValid is true;
		// names are platform names, so two entries for the same platform give one name.
		ArrayList<AdConfig2> affNames = configItem.getAffInfoList();
		HashSet<String> readyNames = new HashSet();
		for(AdConfig2 info : affNames)
		{
			AbstractAdAdapter adapter = loadManager.getLoadedAdapter(info.buildKey());
			if(null != adapter)
			{
				if(adapter.isValid()){
					readyNames.add(info.platformName);
				}
			}
		}
		return readyNames;
	}

	@Override
	// 向联盟请求广告
	public void load(Context context)
	{
		AdLogger.info("ParallelRequestStrategy load is called: " + configItem.getPlacementName());
		if(fillUpRunnable == null){
			createFillUpRunnable();
		}
		// Removing before posting folds repeated calls into one pending fillUp; this works only
		// because the same runnable instance is always used.
		Helper.removeOnWorkThread(fillUpRunnable);
		Helper.runOnWorkThread(fillUpRunnable);
	}

	@Override
	// 预加载广告
	public void preload(Context context)
	{
		AdLogger.info("ParallelRequestStrategy preload is called: " + configItem.getPlacementName());
		//冷启动时间长度
		long appInitDelayTime = System.currentTimeMillis() - UPAdsSdk.getInitTimestamp();
		//计算时间：目标广告位预加载时间-冷启动时间
		long preloadDelayTime = Math.max(AdSettings.getInstance().getPreloadDelay(configItem.getAdType()) - appInitDelayTime, 0);
		//最终延迟：在线配置的预加载延迟 + 广告位配置的预加载延迟
		long delayTime = preloadDelayTime + configItem.getPreloadDelay();
		AdLogger.info(configItem.getPlacementName() + ": 根据延迟配置，" + delayTime + "ms后开始预加载");

		if(fillUpRunnable == null){
			createFillUpRunnable();
		}

		//开启预加载错开时间开关 && 非boot启动
		if(OnlineConfig.getInstance().staggerPreloadEnabled && !isBootConfig())
		{
			Helper.removeOnWorkThread(fillUpRunnable);
			// The jitter is in [0, 600) ms when the computed delay is below 1, and in [0, 300) ms
			// otherwise, so placements scheduled at the same moment start at slightly different
			// times.
			int jitter = new Random().nextInt(delayTime < 1 ? 600 : 300);
			AdLogger.info("xxxx ===: R " + jitter + ",D " + delayTime);
			Helper.runOnWorkThread(fillUpRunnable, delayTime + jitter);
		}
		else
		{
			Helper.removeOnWorkThread(fillUpRunnable);
			Helper.runOnWorkThread(fillUpRunnable, delayTime);
		}
	}

	//获取广告对象
	@Override
	public AbstractAdAdapter peek(final Context context, String biddingAffName, boolean needFillUp)
	{
		// Tries four sources in a fixed order; each has its own try block, so a failure in one
		// falls through to the next. The chosen adapter is tagged with weight 4, 1, 2 or 3 to show
		// which source chose it, and invalid adapters found on the way are removed from the map
		// returned by getLoadedAdapters.
		AdLogger.info(configItem.getPlacementName() + ": ParallelRequestStrategy peek platform: " + biddingAffName);
		if(null == loadManager)
		{
			loadManager = LoadManager.getInstance();
		}
		AbstractAdAdapter readyAdapter = null;
		//获取蓄水池中所有已经有了缓存数据的广告对象列表
		Map<String, AbstractAdAdapter> loadedMap = loadManager.getLoadedAdapters();
		try
		{
			//没有可用的对象，直接返回null
			if(loadedMap == null || loadedMap.isEmpty())
			{
				// The finally block still runs on this early return, so when needFillUp is set an
				// empty cache triggers a new fillUp at once.
				return null;
			}
			/* 1.按 bidding_list 的顺序来 */
			try
			{
				if(null == readyAdapter && OnlineConfig.getInstance().biddingEnabled)
				{
					// 按照bidding_list的顺序进行排序
					AdLogger.info(configItem.getPlacementName() + " peek, 根据bidding_list配置排序开始");
					// biddingOrder holds adapter keys as ranked by the server, and they are looked
					// up directly in loadedMap; iterating a copy keeps a bidding response that
					// arrives meanwhile from disturbing the loop.
					ArrayList<String> adTokenList = new ArrayList<>(biddingOrder); //bidding中联盟平台key数组
					if(null != adTokenList && !adTokenList.isEmpty())
					{
						AbstractAdAdapter currentAdapter = null;
						for(String adToken : adTokenList) //遍历每个联盟平台的key
						{
							currentAdapter = loadedMap.get(adToken);
							if(null != currentAdapter)
							{
								//这个联盟平台的缓存已失效
								if(!currentAdapter.isValid())
								{
									//删掉
									loadedMap.remove(adToken);
								}
								else
								{
									readyAdapter = currentAdapter;
									readyAdapter.restoreForPreload();
									break;
								}
							}
						}
					}

					if(null != readyAdapter)
					{
						readyAdapter.setWeight(4);
						AdLogger.info(configItem.getPlacementName() + " peek, 根据bidding_list结果排序成功");
					}
				}
			}
			catch (Throwable e){
				readyAdapter = null;
			}

			/* 2.按 call_auction 的结果来 */
			try
			{
				if(null == readyAdapter)
				{
			  		// 仅在激励视频、插屏广告时判断
					boolean isAuctionOpened = (
							(configItem.getAdType().equals(AdType.REWARDVIDEO)
									&& (OnlineConfig.getInstance().rewardedAuctionOpen
									&& OnlineConfig.getInstance().rewardedAuctionAllowed))
									||
							(configItem.getAdType().equals(AdType.INTERSTITIAL)
									&& (OnlineConfig.getInstance().interstitialAuctionOpen
									&& OnlineConfig.getInstance().interstitialAuctionAllowed)));
					AdLogger.info(configItem.getPlacementName() + " peek, auctionOpen is " + isAuctionOpened + ", mServerReqIds.size is " + serverRequestIds.size());
					if(isAuctionOpened)
					{
						// Needs at least two server ids; a lone id recorded by
						// handleAuctionSuccess is not used for ordering here.
						if(!serverRequestIds.isEmpty() && serverRequestIds.size() > 1)
						{
							AdLogger.info(configItem.getPlacementName() + " peek, 根据call_auction结果排序开始");
							AbstractAdAdapter currentAdapter = null;
							ArrayList<String> requestIds = new ArrayList<>(serverRequestIds);
							for(String reqId : requestIds)
							{
								if(null == readyAdapter)
								{
									// Matches adapters by request id rather than by key; the break
									// right after a removal stops iteration over the key set at
									// once.
									for(String currentId : loadedMap.keySet())
									{
										currentAdapter = loadedMap.get(currentId);
										if(currentAdapter != null && currentAdapter.getRequestId().equals(reqId))
										{
											if(currentAdapter.isValid())
											{
												readyAdapter = currentAdapter;
												readyAdapter.restoreForPreload();
											}
											else{
												loadedMap.remove(currentId);
											}
											break;
										}
									}
								} // 当前reqId没有找到合法的
								// Example: server ids [a, b, c], where a has no cached adapter and
								// b is valid; a is dropped from both id lists, b is chosen with
								// weight 1, and c is left untouched because later ids skip both
								// the search and the removal.
								if(null == readyAdapter)
								{
									// 将server_ids中的异常值移除
									if(!auctionedRequestIds.isEmpty()){
										auctionedRequestIds.remove(reqId);
									}
									if(!serverRequestIds.isEmpty()){
										serverRequestIds.remove(reqId);
									}

								}
							} // end for

							if(null != readyAdapter)
							{
								readyAdapter.setWeight(1);
								AdLogger.info(configItem.getPlacementName() + " peek, 根据call_auction结果排序成功");
							}
						}
					}
				}
			}
			catch (Throwable e){
				readyAdapter = null;
			}

			/* 3.按照上层指定的联盟名称，依json配置中联盟顺序取缓存 */
			try
			{
				// Runs only when the caller names a network; it keeps the config entries whose
				// platformName equals that name, in config order.
				if(null == readyAdapter && biddingAffName != null)
				{
					AdLogger.info(configItem.getPlacementName() + " peek, 根据show_order配置排序开始");
					AbstractAdAdapter currentAdapter = null;
					ArrayList<AdConfig2> showOrderList = new ArrayList<>();
					ArrayList<AdConfig2> affInfoList = null;
					//按照json配置中联盟顺序筛选出指定的联盟
					if(this.affInfoList != null){
						affInfoList = new ArrayList<>(this.affInfoList);
						if(null != affInfoList && !affInfoList.isEmpty())
						{
							for(AdConfig2 singleItem : affInfoList) {
								if(singleItem.platformName.equals(biddingAffName)){
									showOrderList.add(singleItem);
								}
							}
						}
					}
					if(!showOrderList.isEmpty())
					{
						for(AdConfig2 singleItem : showOrderList)
						{
							String adToken = singleItem.buildKey();
							currentAdapter = loadedMap.get(adToken);
							if(null != currentAdapter)
							{
								if(currentAdapter.isValid())
								{
									readyAdapter = currentAdapter;
									readyAdapter.restoreForPreload();
									break;
								}//end if isValid
							}//end if currentAdapter != null
							// Reached only when the entry's adapter is missing or invalid, because
							// a valid one breaks out first; unlike the other steps, it also
							// removes keys that have no adapter.
							loadedMap.remove(adToken);
						}
					}//end if showOrderList.isEmpty
					if(null != readyAdapter)
					{
						readyAdapter.setWeight(2);
						AdLogger.info(configItem.getPlacementName() + " peek, 根据show_order配置排序成功");
					}
				}//end if readyAdapter = null
			}
			catch (Throwable e){
				readyAdapter = null;
			}

			/* 4.最后按json配置中联盟顺序排序，根据顺序优先取缓存中第一个做展示 */
			try
			{
				// Last fallback: the first valid cached adapter in the placement's config order.
				if(null == readyAdapter && affInfoList != null)
				{
					//按json配置中联盟顺序，根据顺序优先取缓存中第一个做展示
					AdLogger.info(configItem.getPlacementName() + " peek, 根据affinfo_list配置排序开始");
					AbstractAdAdapter currentAdapter = null;
					String adToken = null;
					// 获取最初的联盟平台列表
					ArrayList<AdConfig2> affInfoList = new ArrayList<>(this.affInfoList);
					if(null != affInfoList && !affInfoList.isEmpty())
					{
						for(AdConfig2 singleItem : affInfoList)
						{
							adToken = singleItem.buildKey();
							currentAdapter = loadedMap.get(adToken);
							if(null != currentAdapter)
							{
								//处理缓存无效的联盟平台
								if(!currentAdapter.isValid())
								{
									loadedMap.remove(adToken);
								}
								else
								{
									readyAdapter = currentAdapter;
									readyAdapter.restoreForPreload();
									break;
								}
							}
						}
					}
					if(null != readyAdapter)
					{
						readyAdapter.setWeight(3);
						AdLogger.info(configItem.getPlacementName() + " peek, 根据affinfo_list配置排序成功");
					}
				}
			}
			catch (Throwable e){
				readyAdapter = null;
			}
		}
		catch (Throwable e)
		{
			AdLogger.error(e.getMessage());
			TrackingHelper.build().error(configItem.getPlacementName() + ": ParallelRequestStrategy peek: " + e.getMessage());
			return null;
		}
		finally
		{
			// Runs on every path, including the early return and the error return, and reschedules
			// fillUp to run at once.
			if(needFillUp)
			{
				if(fillUpRunnable == null){
					createFillUpRunnable();
				}
				Helper.removeOnWorkThread(fillUpRunnable);
				Helper.runOnWorkThread(fillUpRunnable);
			}
		}
		return readyAdapter;
	}

	//判断当前广告是否在联盟平台列表中
	private boolean isInAffList(String adToken)
	{
		// Compares built keys; the callbacks use it to drop results for networks no longer in the
		// current placement config.
		if(affInfoList != null){
			for(AdConfig2 affInfo : affInfoList){
				if(affInfo.buildKey().equals(adToken)){
					return true;
				}
			}
		}
		return false;
	}

	private Runnable fillUpRunnable;
	//补充广告缓存
	private void fillUp(final Context context)
	{
		// Runs on the work thread and only performs the gate checks; the loading itself is
		// deferred to the load thread pool.
		AdLogger.info(configItem.getPlacementName() + ": fillup is called");
		if(context == null){
			AdLogger.warn(configItem.getPlacementName() + ": fillup context is null");
			return;
		}
		try{
			if(!Util.isNetworkAvailable(context)){
				AdLogger.warn(configItem.getPlacementName() + ": fillup network invalid, return");
				return;
			}
			//获取网络连接类型
			String netType = DeviceInfoHelper.getNetWorkType(UPAdsSdk.getContext());
			AdLogger.info(configItem.getPlacementName() + ": only_wifi：" + configItem.isOnlyWifi() + "，netType: " + netType);
			//如果当前广告位js配置支持only_wifi,需要拿到网络类型，判断是否符合网络连接要求
			if(configItem.isOnlyWifi() && (!netType.equals("wifi"))){
				AdLogger.warn(configItem.getPlacementName() + ": not wifi, return");
				return;
			}
			//激励可节流，其他的都可以不节流
			if(configItem.getAdType().equals(AdType.REWARDVIDEO)){
				// Rewarded video is throttled to one fillUp per 60,000 ms. lastFillUpTime starts
				// at 0, so the first run passes, and it is set only once loading begins, so a run
				// with an empty loading list does not reset the throttle.
				if(System.currentTimeMillis() - lastFillUpTime <= 1 * 60 * 1000){
					AdLogger.warn(configItem.getPlacementName() + ": fillup too frequently, return");
					return;
				}
			}
			Helper.runInLoadThreadPool(new Runnable()
			{
				public void run()
				{
					//拷贝加载队列（广告相关的字段信息)
					ArrayList<AdConfig2> copyList = new ArrayList<>(loadingList);
					if(copyList == null || copyList.isEmpty()){
						return;
					}
					AdLogger.info(configItem.getPlacementName() + ": 开始请求联盟广告，位于加载队列中的联盟数: " + copyList.size());
					lastFillUpTime = System.currentTimeMillis();
					int index = 0;
					//遍历加载队列拿出每个联盟信息，开始加载
					for(AdConfig2 singleItem : copyList)
					{
						//执行联盟广告请求/广告加载
						requestAff(context, singleItem);
						//如果支持依次加载联盟，并且排除boot策略，依次加载
						if(OnlineConfig.getInstance().staggerPreloadEnabled && !isBootConfig())
						{
							long delayTime = 0;
							try {
								//计算等待时间
								pendingCount.incrementAndGet();
								// The wait comes after each request, so the first network is asked
								// at once. Example: index 0 with pending count 3 waits 500 + 0 +
								// 100 = 600 ms; index 2 with pending count 15 waits 500 + 200 +
								// 100 = 800 plus 1000 * ((15 - 10) / 5 + 0.2) = 1200, for 2000 ms
								// in total.
								int defaultDelayTime = 500 + 100 * index;
								delayTime = delayTime + (defaultDelayTime + 100);
								int currentSize = pendingCount.get();
								if(currentSize > 10) {
									// 等待中的请求超过10个时，每多一个增加200ms
									delayTime += (int) (1000 * ((((currentSize - 10) * 1.0f / 5.0f) + 0.2f)));
								}
								index = index + 1;
								AdLogger.info("xxxx ===: M " + currentSize + ", T[" + (index) + "]=" + delayTime);
								// 准备继续请求下一个联盟接口，这里开始等待
								Thread.sleep(delayTime);
							} catch (Throwable e) {
							}
						}
					}
				}
			});
		}catch (Throwable e){
            AdLogger.error(e.getMessage());
            TrackingHelper.build().error("ParallelRequestStrategy fillup: " + e.getMessage());
        }
	}

	private void requestAff(Context context, AdConfig2 affInfo)
	{
		if(affInfo == null){
			return;
		}
		try
		{
			// Skipped quietly when offline, and exceptions are swallowed, so neither case reaches
			// the load callback from here.
			if(Util.isNetworkAvailable(context))
			{
				// 发起加载
				if(loadManager == null){
					loadManager = LoadManager.getInstance();
				}
				AdLogger.debug(configItem.getPlacementName() + ": AffInfo is: " + affInfo);
				// The outcome comes back through loadCallback as onLoaded, onError or onBidded.
				loadManager.loadAd(context, configItem, affInfo, loadCallback);
			}
		}
		catch (Throwable e){

		}
	}

	// 初始化加载回调
	private void initLoadCallback(final Context context)
	{
		// The captured context is later used for retries, auction registration and the
		// call-auction request.
		loadCallback = new LoadCallback() {
			/**
			 * 联盟广告源加载成功
			 *
			 * @param affInfo 加载成功的联盟配置
			 */
			public void handleLoaded(AdConfig2 affInfo)
			{
				// Runs directly on the thread that delivers the result, while error and bid
				// handling are posted to the work thread.
				try
				{
					//联盟配置的唯一key
					String key = affInfo.buildKey();
					//如果联盟列表中不包含当前的联盟key
					if(!isInAffList(key))
					{
						AdLogger.info(key + " has been removed from config");
						return;
					}
					//根据key，拿到联盟
					AbstractAdAdapter singleAdapter = loadManager.getLoadedAdapter(key);
					//如果拿到的联盟广告对象为空，直接回调加载失败
					if(singleAdapter == null){
						// A loaded key with no cached adapter is treated as a failure, which leads
						// to waiting-list promotion and a retry.
						handleError(affInfo, key + " from loaded map is null"); // handleError内部，会重试加载
						return;
					}
					//每加载成功一个联盟，等待中的请求数减一
					pendingCount.decrementAndGet();
					AdLogger.debug(configItem.getPlacementName() + ": LoadCallback: " + key + " onLoaded，加载成功");
					// 用联盟key做index，清空对应retry次数
					retryCounts.remove(key);

					//广告位竞价是否开启
					boolean isAuctionOpen =
							(configItem.getAdType().equals(AdType.REWARDVIDEO)
									&& (OnlineConfig.getInstance().rewardedAuctionOpen
									&& OnlineConfig.getInstance().rewardedAuctionAllowed))
									||
									(configItem.getAdType().equals(AdType.INTERSTITIAL)
											&& (OnlineConfig.getInstance().interstitialAuctionOpen
											&& OnlineConfig.getInstance().interstitialAuctionAllowed));

					if(isAuctionOpen)
					{
						//判断预加载能力
						if(singleAdapter.isPreloadable())
						{
							//注册竞价监听
							setAuctionListener(context, singleAdapter);
						}
					}
					// Runs whether or not auction is enabled, once any auction listener has been
					// registered.
					singleAdapter.launchAdCheckEvent(singleAdapter.getCustomData());
				}
				catch (Throwable e)
				{
					AdLogger.error(e.getMessage());
					TrackingHelper.build().error("ParallelRequestStrategy loadAd onLoaded: " + e.getMessage());
				}
			}

			public void handleError(final AdConfig2 affInfo, final String msg){
				Helper.runOnWorkThread(new Runnable()
				{
					public void run()
					{
						try
						{
							String key = affInfo.buildKey();
							if(!isInAffList(key)){
								AdLogger.info("the key " + key + " has be removed.");
								return;
							}
							// Floored at zero, so extra errors cannot drive the shared count
							// negative.
							if(pendingCount.get() > 0){
								pendingCount.decrementAndGet();
							}
							boolean needAddMore = false;

							// retryLoad stores counts of 1 or more, and a success removes the key.
							// Promotion therefore happens on a network's first failure, not on
							// failures of its retries. Example: first failure with no entry
							// promotes one waiting network; after a retry stores 1, the next
							// failure promotes nothing.
							if (!retryCounts.containsKey(key) ||
									(retryCounts.containsKey(key) && retryCounts.get(key) == 0)){
								needAddMore = true;
							}
							//如果失败之后，还有更多的待加载的联盟，选择一个联盟发起加载
							if(maxConcurrent > 0 && needAddMore){
								if(waitingList != null && !waitingList.isEmpty())
								{
									// Takes the head of the waiting queue and moves it into
									// loadingList, so later fillUp runs include it as well.
									final AdConfig2 singleItem = waitingList.get(0);
									if(null != singleItem)
									{
										loadingList.add(singleItem);
										waitingList.remove(0);
										Helper.runInLoadThreadPool(new Runnable()
										{
											public void run()
											{
												requestAff(context, singleItem);
											}
										});
									}
								}
							}
							//除了适配器工厂返回null的情况，其余失败都进行重试
							if(!msg.equals("adapter_factory_return_null"))
							{
								retryLoad(context, affInfo);
							}
						}
						catch (Throwable e)
						{
							AdLogger.error(e.getMessage());
							TrackingHelper.build().error("ParallelRequestStrategy loadAd onError: " + e.getMessage());
						}
					}
				});
			}

			public void handleBidded(final AdConfig2 affInfo, final double cpm)
			{
				//开启竞价处理开关
				if(OnlineConfig.getInstance().biddingEnabled ){
					// The report is sent after the configured bidding delay, not at once.
					long delayTime = AdSettings.getInstance().getBiddingDelay();
					// 竞价结束后，发起上报
					Helper.runOnWorkThread(new Runnable()
					{
						public void run()
						{
							try
							{
								if(null == loadManager)
								{
									loadManager = LoadManager.getInstance();
								}
								// Only rewarded and interstitial placements send a type; any other
								// type sends an empty string.
								String adType = "";
								if (configItem.getAdType().equals(AdType.REWARDVIDEO)) {
									adType = "rewarded";
								}
								if (configItem.getAdType().equals(AdType.INTERSTITIAL)) {
									adType = "interstitial";
								}
								//从蓄水池中，获取缓存的联盟平台listMap，key=联盟平台token(唯一标识符)
								Map<String,AbstractAdAdapter> adapters = loadManager.getLoadedAdapters();
								JSONArray bidding = new JSONArray();
								JSONObject singleObj = null;
								// One entry per loading-list network: only the bidding network
								// carries its cpm, the rest send -1, and is_ready reflects whether
								// a valid adapter is cached.
								for(AdConfig2 singleItem : loadingList)
								{
									boolean isReady = false;
									AbstractAdAdapter adapter = adapters.get(singleItem.buildKey());
									if (adapter != null && adapter.isValid()) {
										isReady = true;
									}
									//当前操作竞价的联盟，上报传进来的价格。其他联盟CPM，全部上报-1
									double objCpm = -1;
									if (singleItem.buildKey().equals(affInfo.buildKey())) {
										objCpm = cpm;
									}
									singleObj = new JSONObject();
									singleObj.put("__aff_info", singleItem.description);
									singleObj.put("is_ready", isReady);
									singleObj.put("price", objCpm);
									singleObj.put("ad_token", singleItem.buildKey());
									bidding.put(singleObj);
								}
								// 此处的价格，即竞价成功联盟平台返回的 cpm
								// adType:广告位类型（固定只有interstitial+rewarded）
								// 发起http请求
								HttpRequest.newBiddingFromServer(
										adType,
										bidding.toString(),
										new Callback() {
											public void handleBiddingResponse(String response)
											{
												AdLogger.info(configItem.getPlacementName() + ": HttpRequest.newBiddingFromServer on success data is " + response);
												try
												{
													// 清空上次记录
													biddingOrder.clear();
													JSONArray adArray = new JSONArray(response);
													// 记录新的广告顺序
													for(int i=0; i<adArray.length(); i++){
														biddingOrder.add(adArray.getString(i));
													}
													if(null != biddingOrder && !biddingOrder.isEmpty())
													{
														//排名第一的联盟token
														String bestAdToken = biddingOrder.get(0);
														// 判断当前的广告对象是否是price最高，做上报
														if(bestAdToken.equals(affInfo.buildKey()))
														{
															loadManager.onBiddingComplete(bestAdToken, true);
														}
														else
														{
															loadManager.onBiddingComplete(affInfo.buildKey(), false);
														}
													}
												}
												catch (Throwable e)
												{
													// Parse errors are routed to onFailed, which reports
													// the bid as lost.
													onFailed(new Exception(e.getMessage()));
												}
											}
											@Override
											public void onFailed(Exception e)
											{
												AdLogger.warn(configItem.getPlacementName() + ": HttpRequest.newBiddingFromServer failed: " + (null != e ? e.getMessage() : ""));
												loadManager.onBiddingComplete(affInfo.buildKey(), false);
											}

											@Override
											public void onSuccess(Object response)
											{
												handleBiddingResponse((String) response);
											}
										});
							}
							catch (Throwable e){
								// Any failure while building or sending the report also ends the
								// bid as lost.
								LoadManager.getInstance().onBiddingComplete(affInfo.buildKey(), false);
							}
						}// end run
					}, delayTime);
				}
			}//end handleBidded

			@Override
			public void onBidded(Object affInfo, double cpm)
			{
				// The object is cast to AdConfig2, so any other type throws ClassCastException.
				handleBidded((AdConfig2) affInfo, cpm);
			}

			@Override
			public void onError(Object affInfo, String msg)
			{
				handleError((AdConfig2) affInfo, msg);
			}

			@Override
			public void onLoaded(Object affInfo)
			{
				handleLoaded((AdConfig2) affInfo);
			}
		};
	}

	/*监控失败-自动重试机制；
		不能无限制的重试，限制每个联盟的最大重试次数！
		按照map的key标识，记录每个联盟当前的重试次数；
	* */
	private void retryLoad(final Context context, final AdConfig2 affInfo)
	{
		// Example with a maximum of 3: counts 0, 1 and 2 each schedule a retry after
		// getRetryInterval(count) and store count + 1; at 3 it stops. The count is stored only
		// when the delayed task finds the network up, so being offline at that moment ends the
		// chain with the count unchanged.
		final String key = affInfo.buildKey();
		int maxCount = AdSettings.getInstance().getMaxRetryCount();
		//存放广告token，对应联盟广告token->retry次数
		int retryCount = 0;
		if(null != retryCounts.get(key)){
			retryCount = retryCounts.get(key);
		}
		//如果达到最大retry次数，直接结束
		if(retryCount >= maxCount){
			return;
		}
		//1.get retry interval secs
		//2.开启延迟任务，开始加载
		long retryInterval = AdSettings.getInstance().getRetryInterval(retryCount);
		AdLogger.debug(key + ": " + retryInterval + "ms后重试");
		final int times = retryCount + 1;
		//延迟 retry interval 后，再次请求广告
		Helper.runOnWorkThread(new Runnable()
		{
			public void run()
			{
				//如果网络依然连接正常
				if(Util.isNetworkAvailable(context))
				{
					//记录当前联盟的重试次数
					retryCounts.put(key, times);
					AdLogger.debug(key + ": 重试开始");
					Helper.runInLoadThreadPool(new Runnable()
					{
						public void run()
						{
							requestAff(context, affInfo);
							// Incremented after the request is issued, to match the decrement its
							// outcome will cause.
							pendingCount.incrementAndGet();
						}
					});
				}
			}
		}, retryInterval);
	}

	/**
	 * 注册竞价监听
	 *
	 * @param context	上下文
	 * @param adapter	广告对象
	 */
	private void setAuctionListener(final Context context, final AbstractAdAdapter adapter)
	{
		// Built once, so it keeps the context of the first call for every later auction success.
		if(null == callAuctionListener)
		{
			callAuctionListener = new CallAuctionListener()
			{
				/**
				 * 竞价成功
				 *
				 * @param requestId 请求ID
				 * @param adapter   广告对象
				 */
				@Override
				public void onSuccess(String requestId, AbstractAdAdapter adapter)
				{
					handleAuctionSuccess(context, adapter, requestId);
				}

				/**
				 * 竞价失败
				 *
				 * @param requestId 请求ID
				 * @param adapter   广告对象
				 */
				@Override
				public void onFail(String requestId, AbstractAdAdapter adapter)
				{
					AdLogger.warn(configItem.getPlacementName() + " callAuction fail: " + "platform: " + adapter.getType() + " requestId: " + requestId);
				}
			};
		}
		// Called on every successful load of a preloadable adapter, so the same listener may be
		// added to an adapter more than once.
		adapter.addAuctionListener(callAuctionListener);
	}

	private void handleAuctionSuccess(final Context context, final AbstractAdAdapter adapter, final String requestId)
	{
		// Handling waits for the configured auction delay, which gives other adapters time to
		// report their own auction results.
		long delayTime = AdSettings.getInstance().getAuctionDelay();
		Helper.runOnWorkThread(new Runnable()
		{
			public void run()
			{
				try
				{
    				AdLogger.info(configItem.getPlacementName() + " callAuction success: " + "platform: " + adapter.getType() +
							" requestId: " + requestId);
					//判断auction成功的id是不是已经在记录的 mAodReqIds 中了
					if(!auctionedRequestIds.contains(requestId))
					{
						auctionedRequestIds.add(requestId);
						//根据当前的广告位，遍历联盟缓存中的广告对象
						ArrayList<String> adTokens = new ArrayList<>();
						// Collects request ids, not keys, of cached adapters that have won an
						// auction, in config order.
						for(AdConfig2 config : configItem.getAffInfoList()) {
							AbstractAdAdapter singleAdapter = loadManager.getLoadedAdapter(config.buildKey());
							if(null != singleAdapter){
								//只保留已竞价成功的requestId
								if(auctionedRequestIds.contains(singleAdapter.getRequestId())){
									adTokens.add(singleAdapter.getRequestId());
								}
							}
						}
						//已经cache ready & aution 成功的 request_ids >1
						if(adTokens.size() > 1)
						{
							HttpRequest.callAuction(context, adTokens, new Callback()
							{
								public void handleCallAuctionResponse(String response)
								{
									AdLogger.info(configItem.getPlacementName() + ": HttpRequest.callAuction on success ");
									try
									{
										if(!TextUtils.isEmpty(response))
										{
											JSONObject jsonObj = new JSONObject(response);
											JSONArray jsonArray = jsonObj.getJSONArray("d");
											if(null != jsonArray && jsonArray.length()!=0)
											{
												// A non-empty "d" array replaces the list and an
												// empty one clears it; a missing "d" throws into the
												// silent catch, which keeps the previous list.
												serverRequestIds.clear();
												String str;
												for(int i=0; i < jsonArray.length(); i++)
												{
													str = (String) jsonArray.get(i);
													if(!TextUtils.isEmpty(str)){
														serverRequestIds.add(str);
													}
												}
											}
											else
											{
												//没有竞价的结果，清空以前的竞价结果list（还是call_auction的）
												serverRequestIds.clear();
											}
										}
									}
									catch (Throwable e)
									{

									}
								}
								@Override
								public void onFailed(Exception e)
								{
									AdLogger.info(configItem.getPlacementName() + ": HttpRequest.callAuction on failed ");
								}

								@Override
								public void onSuccess(Object response)
								{
									handleCallAuctionResponse((String) response);
								}
							});
						}
						//只有一个请求结果，直接记录
						else{
							// Single ids build up here, and peek uses the list only once it holds
							// two or more.
							serverRequestIds.add(requestId);
						}
					}
				}
				catch (Throwable e)
				{

				}
			}
		}, delayTime);
	}

	@Override
	public void doAfterAdapterShowed(final AbstractAdAdapter adapter, final String requestId)
	{
		Helper.runOnWorkThread(new Runnable()
		{
			public void run()
			{
				//显示成功后，从蓄水池中删掉
				if(adapter != null && adapter.getAffInfo() != null && adapter.getAffInfo().buildKey() !=null){
					// The shown adapter is removed from the cache by its key, so later peek and
					// fill-up calls cannot hand it out again.
					LoadManager.getInstance().removeLoadedAdapter(adapter.getAffInfo().buildKey());
				}
				//广告展示成功后，对应的requestId同步从auction/server list中摘除
				if(null != adapter && !TextUtils.isEmpty(requestId))
				{
					if(!auctionedRequestIds.isEmpty()){
						auctionedRequestIds.remove(requestId);
					}
					if(!serverRequestIds.isEmpty()){
						serverRequestIds.remove(requestId);
					}
				}
			}
		});
	}
}

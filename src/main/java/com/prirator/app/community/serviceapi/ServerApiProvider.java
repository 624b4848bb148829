/*
 * Lazily creates and caches one implementation for each community service interface, so every
 * caller that asks for a service gets the same object. Each getter checks its own static field,
 * builds the matching Impl class on the first call, and returns the stored object from then on.
 * These fields are the class's only state, and nothing resets them, so once an instance is created
 * it stays in use for the rest of the process. Callers hold only the interface types, so an
 * implementation can be swapped here without changing them.
 */
package com.prirator.app.community.serviceapi;

import com.prirator.app.community.serviceapi.definition.ICommunityHomeService;
import com.prirator.app.community.serviceapi.definition.ICommunityMineService;
import com.prirator.app.community.serviceapi.definition.ICommunityPraiseService;
import com.prirator.app.community.serviceapi.definition.IConfigService;
import com.prirator.app.community.serviceapi.definition.IMsgService;
import com.prirator.app.community.serviceapi.definition.IPersonalHomeService;
import com.prirator.app.community.serviceapi.definition.IPlateForumService;
import com.prirator.app.community.serviceapi.definition.IPostService;
import com.prirator.app.community.serviceapi.definition.IReleaseService;
import com.prirator.app.community.serviceapi.impl.CommunityHomeListServiceImpl;
import com.prirator.app.community.serviceapi.impl.CommunityMineServiceImpl;
import com.prirator.app.community.serviceapi.impl.CommunityPraiseServiceImp;
import com.prirator.app.community.serviceapi.impl.ConfigServiceImpl;
import com.prirator.app.community.serviceapi.impl.MsgServiceImpl;
import com.prirator.app.community.serviceapi.impl.PersonalHomeServiceImpl;
import com.prirator.app.community.serviceapi.impl.PlateForumServiceImpl;
import com.prirator.app.community.serviceapi.impl.PostServiceImpl;
import com.prirator.app.community.serviceapi.impl.ReleaseServiceImpl;

/**
 * serverApi服务提供者
 */

public final class ServerApiProvider {
	/**
	 * Each field starts null and is written only by its own getter, on first use.
	 */
	private static IReleaseService releaseService;
	private static ICommunityMineService mineService;
	private static ICommunityHomeService communityHomeService;
	private static IConfigService configService;
	private static IPlateForumService plateForumService;
	private static IMsgService msgService;
	private static IPersonalHomeService personalHomeService;
	private static IPostService postService;
	private static ICommunityPraiseService communityPraiseService;
	
	/**
	 * Returns the shared IReleaseService, even though the getter's name does not mention release.
	 */
	public static IReleaseService getInstance() {
		if (releaseService == null) {
			releaseService = new ReleaseServiceImpl();
		}
		return releaseService;
	}
	
	/**
	 * The null check means the constructor runs only on the first call, and later calls return the
	 * cached object.
	 */
	public static ICommunityMineService getCommunityMineService() {
		if (mineService == null) {
			mineService = new CommunityMineServiceImpl();
		}
		return mineService;
	}
	
	/**
	 * CommunityHomeListServiceImpl answers both the carousel requests and the post and comment
	 * praise requests of the home page.
	 */
	public static ICommunityHomeService getCommunityHomeService() {
		if (communityHomeService == null) {
			communityHomeService = new CommunityHomeListServiceImpl();
		}
		return communityHomeService;
	}
	
	public static IConfigService getConfigService() {
		if (configService == null) {
			configService = new ConfigServiceImpl();
		}
		return configService;
	}
	
	public static IPlateForumService getPlateForumService() {
		if (plateForumService == null) {
			plateForumService = new PlateForumServiceImpl();
		}
		return plateForumService;
	}
	
	public static IMsgService getMsgService() {
		if (msgService == null) {
			msgService = new MsgServiceImpl();
		}
		return msgService;
	}
	
	public static IPersonalHomeService getPersonalHomeService() {
		if (personalHomeService == null) {
			personalHomeService = new PersonalHomeServiceImpl();
		}
		return personalHomeService;
	}
	
	public static IPostService getPostService() {
		if (postService == null) {
			postService = new PostServiceImpl();
		}
		return postService;
	}
	
	/**
	 * The implementation class name here ends in Imp, without the final l.
	 */
	public static ICommunityPraiseService getCommunityPraiseService() {
		if (communityPraiseService == null) {
			communityPraiseService = new CommunityPraiseServiceImp();
		}
		return communityPraiseService;
	}
	
	
}

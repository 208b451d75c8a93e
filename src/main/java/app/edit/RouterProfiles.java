/*
 * Keeps named routing profiles, each a RoutingProfile that bundles service objects keyed by their
 * interface class. addProfile builds a profile from a class-to-instance map, and
 * createDefaultServices gives a starter map holding the two required entries. getService reads one
 * service back, and applyProfile installs a profile on a RoutingEngine, activates it and refreshes
 * the engine. Profiles live in a HashMap keyed by name. The default profile built in the
 * constructor is held separately and is never placed in that map.
 */
package app.edit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouterProfiles {
  /**
   * Set up once with the default bend handler and path calculator, and reachable only through
   * getDefaultProfile, not by name.
   */
  private final RoutingProfile defaultProfile;
  Map profiles;
  Set profileNames;
  
  private RouterProfiles() {
    this.defaultProfile = new RoutingProfile("DEFAULT");
    this.defaultProfile.bendHandler = new DefaultBendHandler();
    this.defaultProfile.pathCalculator = new DefaultPathCalculator();
    this.profiles = new HashMap();
    // A read-only live view of the map's keys, so getProfileNames reflects later adds and removes
    // while callers cannot change the map through it.
    this.profileNames = Collections.unmodifiableSet(this.profiles.keySet());
  }
  
  /**
   * Returns a new mutable map on each call, so a caller can add or replace entries before passing
   * it to addProfile.
   */
  public Map createDefaultServices() {
    HashMap map = new HashMap();
    try {
      map.put(BendHandler.class, new DefaultBendHandler());
    }
    catch (IllegalArgumentException exception) {
      throw exception;
    }
    try {
      map.put(PathCalculator.class, new DefaultPathCalculator());
    }
    catch (IllegalArgumentException illegalArgumentException) {
      throw illegalArgumentException;
    }
    return map;
  }
  
  /**
   * Each service is read by its class key, and an absent key leaves that field null. Reusing an
   * existing name replaces the earlier profile, because put overwrites.
   */
  public void addProfile(String profileName, Map map) {
    RoutingProfile profile = new RoutingProfile(profileName);
    try {
      // A value of the wrong type under one of these keys fails here with ClassCastException.
      profile.acService = (Ac)map.get(Ac.class);
      profile.prService = (PR)map.get(PR.class);
      profile.ykService = (yk)map.get(yk.class);
      profile.poService = (Po)map.get(Po.class);
      profile.utService = (uT)map.get(uT.class);
      profile.pathCalculator = (PathCalculator)map.get(PathCalculator.class);
      profile.isService = (IS)map.get(IS.class);
      profile.a0Service = (A0)map.get(A0.class);
      profile.yoService = (yO)map.get(yO.class);
      profile.uxService = (uX)map.get(uX.class);
      profile.bendHandler = (BendHandler)map.get(BendHandler.class);
      profile.okService = (ok)map.get(ok.class);
      profile.iService = (I_)map.get(I_.class);
      profile.obService = (ob)map.get(ob.class);
      profile.tqService = (tQ)map.get(tQ.class);
      profile.yiService = (yI)map.get(yI.class);
      // Only PathCalculator and BendHandler are mandatory. If either is missing, the call throws
      // before put, so the registry is left unchanged.
      if (profile.pathCalculator == null)
        throw new IllegalArgumentException("Need PathCalculator instance!"); 
    } catch (IllegalArgumentException illegalArgumentException) {
      throw illegalArgumentException;
    } 
    try {
      if (profile.bendHandler == null)
        throw new IllegalArgumentException("Need BendHandler instance!"); 
    } catch (IllegalArgumentException illegalArgumentException) {
      throw illegalArgumentException;
    } 
    this.profiles.put(profileName, profile);
  }
  
  /**
   * Matches by exact class identity, so a subclass or superclass of a stored key returns null, as
   * do an unknown profile name and any unlisted type.
   */
  public Object getService(String profileName, Class type) {
    RoutingProfile profile = (RoutingProfile)this.profiles.get(profileName);
    try {
      if (profile == null)
        return null; 
      try {
        if (type == Ac.class)
          return profile.acService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == PR.class)
          return profile.prService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == yk.class)
          return profile.ykService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == Po.class)
          return profile.poService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == uT.class)
          return profile.utService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == PathCalculator.class)
          return profile.pathCalculator; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == IS.class)
          return profile.isService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == A0.class)
          return profile.a0Service; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == yO.class)
          return profile.yoService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == uX.class)
          return profile.uxService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == BendHandler.class)
          return profile.bendHandler; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == ok.class)
          return profile.okService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == I_.class)
          return profile.iService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == ob.class)
          return profile.obService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == tQ.class)
          return profile.tqService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      try {
        if (type == yI.class)
          return profile.yiService; 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
      return null;
    } catch (IllegalArgumentException illegalArgumentException) {
      throw illegalArgumentException;
    } 
  }
  
  RoutingProfile getDefaultProfile() {
    return this.defaultProfile;
  }
  
  public void applyProfile(RoutingEngine engine, String profileName) {
    RoutingProfile profile = (RoutingProfile)this.profiles.get(profileName);
    try {
      try {
        // An unknown profile name is rejected with IllegalArgumentException rather than ignored.
        if (profile == null)
          throw new IllegalArgumentException(); 
        try {
          // Reapplying the profile the engine already holds returns early, skipping activation and
          // refresh.
          if (RoutingEngine.getProfile(engine) == profile)
            return; 
        } catch (IllegalArgumentException illegalArgumentException) {
          throw illegalArgumentException;
        } 
        RoutingEngine.setProfile(engine, profile);
        try {
          // The ob service is optional. When present, it is activated with the engine after the
          // profile is set, so it sees the new profile.
          if (RoutingEngine.getProfile(engine).obService != null)
            RoutingEngine.getProfile(engine).obService.activate(engine); 
        } catch (IllegalArgumentException illegalArgumentException) {
          throw illegalArgumentException;
        } 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
    } catch (IllegalArgumentException illegalArgumentException) {
      throw illegalArgumentException;
    } 
    try {
      // Refresh runs only after the profile switch and activation have both happened.
      engine.refresh();
      if (EditorNode.flag)
        throw new IllegalArgumentException(); 
    } catch (IllegalArgumentException illegalArgumentException) {
      throw illegalArgumentException;
    } 
  }
  
  public Set getProfileNames() {
    return this.profileNames;
  }
  
  /**
   * Removing an unknown name does nothing. A removed profile stays on any engine it was already
   * applied to, since only the map entry is dropped.
   */
  public void removeProfile(String profileName) {
    this.profiles.remove(profileName);
  }
  
  /**
   * Package-level constructor that leaves all setup to the private constructor.
   */
  RouterProfiles(AccessMarker marker) {
    this();
  }
}

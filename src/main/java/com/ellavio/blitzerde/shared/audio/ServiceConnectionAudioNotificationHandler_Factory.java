/*
 * Builds ServiceConnectionAudioNotificationHandler objects for Dagger from a BlitzerdeClient
 * provider and an AudioPlayer provider. create wraps the two providers in a new factory. get pulls
 * one value from each and passes them to newInstance, which calls the constructor with the client
 * first and the player second.
 */
package com.ellavio.blitzerde.shared.audio;

import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class ServiceConnectionAudioNotificationHandler_Factory implements Factory<ServiceConnectionAudioNotificationHandler> {
  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  public ServiceConnectionAudioNotificationHandler_Factory(
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<AudioPlayer> audioPlayerProvider) {
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public ServiceConnectionAudioNotificationHandler get() {
    // The providers are queried in argument order on every get, so a handler is built only after
    // both dependencies have been obtained.
    return newInstance(blitzerdeClientProvider.get(), audioPlayerProvider.get());
  }

  public static ServiceConnectionAudioNotificationHandler_Factory create(
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<AudioPlayer> audioPlayerProvider) {
    return new ServiceConnectionAudioNotificationHandler_Factory(blitzerdeClientProvider, audioPlayerProvider);
  }

  public static ServiceConnectionAudioNotificationHandler newInstance(
      BlitzerdeClient blitzerdeClient, AudioPlayer audioPlayer) {
    return new ServiceConnectionAudioNotificationHandler(blitzerdeClient, audioPlayer);
  }
}

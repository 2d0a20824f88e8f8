// React Native bundle "news": registers the RNRoot component (the stand-in runs no JS; the file is stored by the app).
import { AppRegistry } from 'react-native';
import App from './App';
AppRegistry.registerComponent('RNRoot', () => App);
